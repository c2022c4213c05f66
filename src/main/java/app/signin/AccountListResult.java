package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import common.Outcome;
import parcelable.BaseParcelable;
import parcelable.ParcelWriter;

/**
 * Parcelable list of account strings plus a label. Its field ids match AccountListResultCreator.
 */
public final class AccountListResult extends BaseParcelable implements Outcome {
    public static final Parcelable.Creator<AccountListResult> CREATOR = new AccountListResultCreator();

    private final List accounts;
    private final String label;

    public AccountListResult(List accounts, String label){
        this.accounts = accounts;
        this.label = label;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        List accounts = this.accounts;
        int start = ParcelWriter.beginObjectHeader(parcel);
        // Ids 1 and 2 must stay in step with the cases in AccountListResultCreator.
        ParcelWriter.writeStringList(parcel, 1, accounts, false);
        ParcelWriter.writeString(parcel, 2, label, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
