/*
 * A parcelable result that carries a version code, a ConnectionResult and an
 * AccountResolveResponse as SafeParcel fields 1 to 3. SignInResultCreator rebuilds it.
 * SignInCallbacksStub decodes it for transaction code 8 and hands it to onSignInComplete, where
 * the two getters expose its parts.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import account.AccountResolveResponse;

public final class SignInResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    final int versionCode;
    private final ConnectionResult connectionResult;
    private final AccountResolveResponse resolveResult;

    /**
     * Package-private; the creator is the only builder shown.
     */
    SignInResult(int versionCode, ConnectionResult connectionResult, AccountResolveResponse resolveResult) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.resolveResult = resolveResult;
    }

    /**
     * May be null if field 2 was absent from the parcel.
     */
    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    /**
     * May be null if field 3 was absent from the parcel.
     */
    public final AccountResolveResponse getResolveResult() {
        return this.resolveResult;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, versionCode);
        // Nested objects are written with writeNull false, so a null one adds no field and reads
        // back as null.
        SafeParcelWriter.writeParcelable(parcel, 2, connectionResult, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, resolveResult, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
