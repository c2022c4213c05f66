/*
 * A parcelable result that carries a list of account strings and a label. It is written as
 * SafeParcel fields 1 and 2, which AccountListResultCreator reads back. Its status depends only on
 * whether the label is present.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AccountListResult extends AbstractSafeParcelable implements Result {
    /**
     * Used by the Parcelable machinery and by SignInCallbacksStub to decode the argument of
     * transaction code 9.
     */
    public static final Parcelable.Creator<AccountListResult> CREATOR = new AccountListResultCreator();

    /**
     * A raw list that is written as a string list, so its entries must be Strings.
     */
    private final List accounts;
    private final String label;

    public AccountListResult(List accounts, String label){
        this.accounts = accounts;
        this.label = label;
    }

    /**
     * Success when a label came with the list, cancelled when it is missing.
     */
    @Override
    public final Status getStatus() {
        return label != null ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null list or label writes no field at all, and the creator then
        // leaves that value null.
        SafeParcelWriter.writeStringList(parcel, 1, accounts, false);
        SafeParcelWriter.writeString(parcel, 2, label, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
