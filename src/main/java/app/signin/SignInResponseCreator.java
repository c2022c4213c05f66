/*
 * Rebuilds a SignInResponse by walking SafeParcel field headers up to the object's end. Ids 1 and
 * 2 are ints, id 3 is an Intent decoded through Intent.CREATOR, and other ids are skipped.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int parcelStart = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        Intent data = null;
        // Defaults to 0 if field 2 is missing, so with the status mapping that case reads as
        // success; versionCode also defaults to 0.
        int resultCode = 0;

        // Fields may arrive in any order because each one is picked by its id, not by its
        // position.
        while (parcel.dataPosition() < parcelStart) {
            int fieldStart = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(fieldStart)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, fieldStart);
                    break;
                case 2:
                    resultCode = SafeParcelReader.readInt(parcel, fieldStart);
                    break;
                case 3:
                    data = SafeParcelReader.createParcelable(parcel, fieldStart, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, fieldStart);
                    break;
            }
        }

        // Throws if reading overran the object's end, so a truncated or malformed parcel fails
        // here.
        SafeParcelReader.ensureAtEnd(parcel, parcelStart);
        return new SignInResponse(versionCode, resultCode, data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
