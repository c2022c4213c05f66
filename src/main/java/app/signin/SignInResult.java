package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountResolveResponse;
import connection.ConnectionStatus;
import parcelable.BaseParcelable;
import parcelable.ParcelWriter;

/**
 * Result that SignInCallbacksStub passes on for code 8. It holds the connection outcome and the
 * account resolution, and either is null if its field was missing from the parcel.
 */
public final class SignInResult extends BaseParcelable {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    final int versionCode;
    private final ConnectionStatus connectionResult;
    private final AccountResolveResponse resolveResult;

    SignInResult(int versionCode, ConnectionStatus connectionResult, AccountResolveResponse resolveResult) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.resolveResult = resolveResult;
    }

    public final ConnectionStatus getConnectionResult() {
        return this.connectionResult;
    }

    public final AccountResolveResponse getResolveResult() {
        return this.resolveResult;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Ids 1, 2 and 3 must stay in step with the cases in SignInResultCreator. Changing one
        // breaks reading on the other side.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, versionCode);
        ParcelWriter.writeParcelable(parcel, 2, connectionResult, flags, false);
        ParcelWriter.writeParcelable(parcel, 3, resolveResult, flags, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
