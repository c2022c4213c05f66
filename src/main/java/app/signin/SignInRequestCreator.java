/*
 * Rebuilds a SignInRequest by reading SafeParcel field headers until the object's end. Field 1 is
 * the version code, field 2 is the nested AccountResolveRequest, and unknown ids are skipped.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import account.AccountResolveRequest;

public final class SignInRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int parcelStart = SafeParcelReader.validateObjectHeader(parcel);
        // Stays 0 if field 1 is absent, and accountInfo stays null if field 2 is absent.
        int versionCode = 0;
        AccountResolveRequest accountInfo = null;

        while (parcel.dataPosition() < parcelStart) {
            int fieldStart = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(fieldStart)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, fieldStart);
                    break;
                case 2:
                    // The nested object is decoded through its own CREATOR, inside the bounds of
                    // this field.
                    accountInfo = SafeParcelReader.createParcelable(parcel, fieldStart, AccountResolveRequest.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, fieldStart);
                    break;
            }
        }

        // Rejects the parcel if reading went past the object's declared end.
        SafeParcelReader.ensureAtEnd(parcel, parcelStart);
        return new SignInRequest(versionCode, accountInfo);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInRequest[size];
    }
}
