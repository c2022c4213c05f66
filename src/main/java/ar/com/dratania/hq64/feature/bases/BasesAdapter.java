/*
 * Feeds the bases list from BasesPresenter: the item count and the binding of each row are
 * delegated to it. The adapter inflates the item layout and hands the activity to each view
 * holder, which needs it for that row's nested list.
 */
package ar.com.dratania.hq64.feature.bases;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.dratania.hq64.LayoutIds;

import basesmvp.BasesPresenter;

public class BasesAdapter extends RecyclerView.Adapter<BasesViewHolder> {

  private BasesPresenter presenter;
  private Activity activity;

  BasesAdapter(BasesPresenter presenter, Activity activity) {
    this.presenter = presenter;
    this.activity = activity;
    // With stable ids on, RecyclerView relies on getItemId, which here is just the position.
    setHasStableIds(true);
  }

  @Override
  public int getItemViewType(int position) {
    // Returning the position as the view type gives every position its own type, so a holder is
    // only reused for the same position.
    return position;
  }

  @Override
  public long getItemId(int position) {
    // The id follows the position, not the base shown there.
    return position;
  }

  @Override
  public int getItemCount() {
    return presenter.getCount();
  }

  @Override
  public BasesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemBase, parent, false);

    return new BasesViewHolder(view,activity);
  }

  @Override
  public void onBindViewHolder(BasesViewHolder holder, int position) {
    bindBaseHolder(holder, position);
  }

  public void bindBaseHolder(final BasesViewHolder viewHolder, int position) {
    presenter.bindBase(viewHolder, position);
  }
}
