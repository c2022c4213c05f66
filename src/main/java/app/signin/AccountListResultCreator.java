/*
 * Rebuilds an AccountListResult from a SafeParcel by walking the field headers up to the object's
 * end. Field id 1 is the account list, id 2 is the label, and any other id is skipped rather than
 * failing.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class AccountListResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ArrayList accounts = null;
        // Returns the end position of the object, which bounds the loop below.
        int parcelStart = SafeParcelReader.validateObjectHeader(parcel);
        String label = null;

        // A field that never appears stays null, so a parcel with no label rebuilds into a result
        // whose status is RESULT_CANCELED.
        while (parcel.dataPosition() < parcelStart) {
            int fieldStart = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(fieldStart)) {
                case 1:
                    accounts = SafeParcelReader.createStringList(parcel, fieldStart);
                    break;
                case 2:
                    label = SafeParcelReader.createString(parcel, fieldStart);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, fieldStart);
            }
        }
        // Throws if reading went past the object's declared end, so a malformed parcel is rejected
        // instead of being returned half read.
        SafeParcelReader.ensureAtEnd(parcel, parcelStart);
        return new AccountListResult(accounts, label);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountListResult[size];
    }
}
