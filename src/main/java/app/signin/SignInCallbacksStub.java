/*
 * Receives binder calls on the sign-in callbacks interface and decodes the arguments of each
 * transaction from the parcel. Codes 3, 4, 6, 7, 8 and 9 are decoded, and only code 8 passes its
 * result on, to onSignInComplete. Every handled code writes a reply with no exception and returns
 * true. An unknown code returns false and writes nothing, so the transaction counts as unhandled.
 */
package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import binder.BinderStub;
import binder.ParcelCodec;

public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 3:
                // Arguments are read in the order the caller wrote them; reading them in a
                // different order would misparse the parcel.
                ConnectionResult result = ParcelCodec.readParcelable(data, ConnectionResult.CREATOR);
                SignInResponse signInResponse = ParcelCodec.readParcelable(data, SignInResponse.CREATOR);
                ParcelCodec.ensureFullyRead(data);
                break;
            case 4:
                Status status = ParcelCodec.readParcelable(data, Status.CREATOR);
                ParcelCodec.ensureFullyRead(data);
                break;
            case 6:
                Status status2 = ParcelCodec.readParcelable(data, Status.CREATOR);
                ParcelCodec.ensureFullyRead(data);
                break;
            case 7:
                Status status3 = ParcelCodec.readParcelable(data, Status.CREATOR);
                GoogleSignInAccount signInAccount = ParcelCodec.readParcelable(data, GoogleSignInAccount.CREATOR);
                ParcelCodec.ensureFullyRead(data);
                break;
            case 8:
                SignInResult signInResult = ParcelCodec.readParcelable(data, SignInResult.CREATOR);
                ParcelCodec.ensureFullyRead(data);
                // Called only after the parcel has been fully read, so the handler receives an
                // object that is already complete.
                onSignInComplete(signInResult);
                break;
            case 9:
                AccountListResult accountListResult = ParcelCodec.readParcelable(data, AccountListResult.CREATOR);
                ParcelCodec.ensureFullyRead(data);
                break;
            default:
                // Nothing is written to the reply for a code this stub does not handle.
                return false;
        }

        // Marks the call as completed without error for any caller that waits on the reply.
        reply.writeNoException();
        return true;
    }
}
