/*
 * Stand-in for Play services' internal request to resolve an account (not public API): the
 * account that a sign-in asks to resolve, written as a safe-parcel object.
 */
package account;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AccountResolveRequest extends AbstractSafeParcelable {

    public static final Parcelable.Creator<AccountResolveRequest> CREATOR = new Parcelable.Creator<AccountResolveRequest>() {
        @Override
        public AccountResolveRequest createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            Account account = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new AccountResolveRequest(account);
        }

        @Override
        public AccountResolveRequest[] newArray(int size) {
            return new AccountResolveRequest[size];
        }
    };

    private final Account account;

    public AccountResolveRequest(Account account) {
        this.account = account;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, account, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
