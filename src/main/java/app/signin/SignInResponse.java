package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import common.Outcome;
import parcelable.BaseParcelable;
import parcelable.ParcelWriter;

/**
 * Parcelable outcome of a sign-in step, written as a header-framed object with numbered fields.
 */
public final class SignInResponse extends BaseParcelable implements Outcome {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    final int versionCode;
    private int resultCode;
    private Intent data;

    SignInResponse(int versionCode, int resultCode, Intent data) {
        this.versionCode = versionCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int versionCode = this.versionCode;
        // Field ids 1, 2 and 3 must stay in step with the cases in SignInResponseCreator. Changing
        // an id breaks reading on the other side.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, versionCode);
        ParcelWriter.writeInt(parcel, 2, resultCode);
        ParcelWriter.writeParcelable(parcel, 3, data, flags, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
