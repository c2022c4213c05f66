/*
 * Runs the list on the affiliation-deletion screen, with the presenter as the only source of rows.
 * The adapter takes its item count from the presenter and inflates one row layout per holder.
 * Binding passes the holder and its position straight to presenter.bindItem, so the adapter keeps
 * no row data of its own.
 */
package ar.com.dratania.hq64.feature.affiliation.delete_affiliation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.dratania.hq64.R;
import r1.DeleteAffiliationPresenter;

public class AffiliationAdapter extends RecyclerView.Adapter {

    private DeleteAffiliationPresenter presenter;
    private Activity activity;

    AffiliationAdapter(DeleteAffiliationPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The count is read from the presenter each time, so refreshList's notifyDataSetChanged
        // picks up whatever the presenter now holds.
        return presenter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AffiliationViewHolder.
        bind((AffiliationViewHolder) holder, position);
    }

    public void bind(AffiliationViewHolder holder, int position) {
        presenter.bindItem(holder, position);
    }

    @Override
    public AffiliationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.affiliation_delete_item_layout, parent, false);
        return new AffiliationViewHolder(v, activity);
    }
}
