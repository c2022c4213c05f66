/*
 * RecyclerView adapter over the caller's list of stops. Each row is inflated from item_stop with
 * the activity's inflater, and binding puts the stop's name into its stop_name view. The list is
 * kept by reference, not copied, so the caller's later changes show once the adapter is notified.
 */
package stops;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.dratania.hq64.R;
import ar.com.dratania.hq64.model.Base;

import java.util.List;

/**
 * One row per stop (parada) of a base, showing its name.
 */
public class StopsAdapter extends RecyclerView.Adapter<StopsAdapter.StopViewHolder> {

    private final Activity activity;
    private final List<Base.Parada> paradas;

    public StopsAdapter(Activity activity, List<Base.Parada> paradas) {
        this.activity = activity;
        this.paradas = paradas;
    }

    @Override
    public StopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // that item_stop's layout params apply.
        View view = activity.getLayoutInflater().inflate(R.layout.item_stop, parent, false);
        return new StopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StopViewHolder holder, int position) {
        holder.nameText.setText(paradas.get(position).getNombre());
    }

    @Override
    public int getItemCount() {
        return paradas.size();
    }

    static class StopViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;

        StopViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.stop_name);
        }
    }
}
