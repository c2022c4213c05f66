/*
 * A parcelable request that carries a version code and an AccountResolveRequest as SafeParcel
 * fields 1 and 2. SignInRequestCreator rebuilds it, and SignInServiceProxy.signIn writes it into
 * the outgoing parcel.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import account.AccountResolveRequest;

public final class SignInRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
    final int versionCode;
    final AccountResolveRequest accountInfo;

    /**
     * Package-private, so only code in app.signin, such as the creator, can build one.
     */
    SignInRequest(int versionCode, AccountResolveRequest accountInfo) {
        this.versionCode = versionCode;
        this.accountInfo = accountInfo;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, versionCode);
        // The flags are passed on to the nested parcelable. A null accountInfo writes no field 2.
        SafeParcelWriter.writeParcelable(parcel, 2, accountInfo, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
