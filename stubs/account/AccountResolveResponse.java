/*
 * Stand-in for Play services' internal answer to an account resolution (not public API): the
 * account it resolved to, written as a safe-parcel object.
 */
package account;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AccountResolveResponse extends AbstractSafeParcelable {

    public static final Parcelable.Creator<AccountResolveResponse> CREATOR = new Parcelable.Creator<AccountResolveResponse>() {
        @Override
        public AccountResolveResponse createFromParcel(Parcel parcel) {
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
            return new AccountResolveResponse(account);
        }

        @Override
        public AccountResolveResponse[] newArray(int size) {
            return new AccountResolveResponse[size];
        }
    };

    private final Account account;

    public AccountResolveResponse(Account account) {
        this.account = account;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, account, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
