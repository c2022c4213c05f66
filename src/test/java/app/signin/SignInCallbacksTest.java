/*
 * Drives SignInCallbacksStub as a Binder call would: the call is written into a Parcel and passed
 * to transact. The test then checks that the callback receives the SignInResult rebuilt from that
 * parcel.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.common.ConnectionResult;

import account.AccountResolveResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInCallbacksTest {

    @Test
    public void signInResultWrittenToParcelIsReadBackAndPassedOn() throws Exception {
        // A one-element array lets the anonymous subclass hand its argument back, since a captured
        // local must be effectively final.
        SignInResult[] received = new SignInResult[1];
        SignInCallbacksStub callbacks = new SignInCallbacksStub() {
            @Override
            public void onSignInComplete(SignInResult signInResult) {
                received[0] = signInResult;
            }
        };
        Parcel data = callData();
        data.writeInt(1);
        new SignInResult(1, new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED),
                new AccountResolveResponse(new Account("chofer@example.com", "com.google"))).writeToParcel(data, 0);

        // Code 8 reaches onSignInComplete, and transact returns true for it.
        assertTrue(callbacks.transact(8, data, Parcel.obtain(), 0));
        assertEquals(1, received[0].versionCode);
        assertEquals(ConnectionResult.SIGN_IN_REQUIRED, received[0].getConnectionResult().getErrorCode());
        assertNotNull(received[0].getResolveResult());
        // For code 5, transact returns false with the same interface token.
        assertFalse(callbacks.transact(5, callData(), Parcel.obtain(), 0));
    }

    private static Parcel callData() {
        Parcel data = Parcel.obtain();
        // Every call's data starts with the interface token that the stub's descriptor is checked
        // against.
        data.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        return data;
    }
}
