package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountResolveRequest;
import parcelable.BaseParcelable;
import parcelable.ParcelWriter;

/**
 * The request that SignInServiceProxy.signIn sends. Field ids must match SignInRequestCreator.
 */
public final class SignInRequest extends BaseParcelable {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
    final int versionCode;
    final AccountResolveRequest accountInfo;

    SignInRequest(int versionCode, AccountResolveRequest accountInfo) {
        this.versionCode = versionCode;
        this.accountInfo = accountInfo;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, versionCode);
        // The account info is written as a nested header-framed object under id 2.
        ParcelWriter.writeParcelable(parcel, 2, accountInfo, flags, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
