/*
 * Rebuilds a SignInResult from a SafeParcel. It reads headers up to the object's end and
 * dispatches on field id: 1 is the version, 2 is a ConnectionResult, 3 is an
 * AccountResolveResponse, and any other id is skipped. Values that are missing keep their
 * defaults.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import account.AccountResolveResponse;

public final class SignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int parcelStart = SafeParcelReader.validateObjectHeader(parcel);
        // Stays 0 if field 1 is absent, and the two nested objects stay null if their fields are
        // absent.
        int versionCode = 0;
        ConnectionResult connectionResult = null;
        AccountResolveResponse resolveResult = null;

        while (parcel.dataPosition() < parcelStart) {
            int fieldStart = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(fieldStart)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, fieldStart);
                    break;
                case 2:
                    // Each nested object is decoded through its own CREATOR, inside the bounds of
                    // its field.
                    connectionResult = SafeParcelReader.createParcelable(parcel, fieldStart, ConnectionResult.CREATOR);
                    break;
                case 3:
                    resolveResult = SafeParcelReader.createParcelable(parcel, fieldStart, AccountResolveResponse.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, fieldStart);
                    break;
            }
        }

        // Throws if reading went past the declared end, so the object is returned only when the
        // parcel matches its header.
        SafeParcelReader.ensureAtEnd(parcel, parcelStart);
        return new SignInResult(versionCode, connectionResult, resolveResult);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResult[size];
    }
}
