/*
 * Holds the views of one deletion row and lets other code fill them and listen for clicks. The
 * constructor looks up the card, icon and three text views once. The setters then only replace
 * text. bind stores a listener and makes a tap on the card report the position given at that bind.
 */
package ar.com.dratania.hq64.feature.affiliation.delete_affiliation;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.dratania.hq64.R;
import r1.ItemClickListener;

public class AffiliationViewHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    TextView titleView;
    TextView detailView;
    TextView subtitleView;
    CardView card;
    /**
     * This is replaced on every bind, so a recycled holder reports to the listener it was most
     * recently bound with.
     */
    private ItemClickListener listener;

    AffiliationViewHolder(View itemView, Activity actividad) {
        super(itemView);

        titleView = itemView.findViewById(R.id.affiliation_name);
        detailView = itemView.findViewById(R.id.affiliation_detail);
        subtitleView = itemView.findViewById(R.id.subtitle);
        card = itemView.findViewById(R.id.cv);
        icon = itemView.findViewById(R.id.del_icon);

    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setDetail(String detail) {
        detailView.setText(detail);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The position is captured when bind runs, so a click reports that value until the holder is
     * bound again.
     */
    public void bind(final ItemClickListener listener, final int position) {
        this.listener = listener;

        card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the field rather than the parameter; after the assignment above both hold
                // the same listener.
                AffiliationViewHolder.this.listener.onItemClick(position);
            }
        });

    }
}
