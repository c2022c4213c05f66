/*
 * Holds the views of one base card and fills them from a Base: number, name, the joined list of
 * mobiles with their count, and a nested list of stops through StopsAdapter. Tapping the card
 * toggles the selected state of the name and mobiles texts.
 */
package ar.com.dratania.hq64.feature.bases;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.dratania.hq64.DrawableIds;
import ar.com.dratania.hq64.model.Base;

import stops.StopsAdapter;

public class BasesViewHolder extends RecyclerView.ViewHolder {

  private CardView cardView;
  private TextView nroText;
  private TextView nombreText;
  private TextView movilesText;
  private TextView movilesCountText;

  private RecyclerView paradasRecycler;

  private Activity activity;

  BasesViewHolder(View itemView, Activity activity) {
    super(itemView);
    cardView = itemView.findViewById(DrawableIds.baseCard);
    nroText = itemView.findViewById(DrawableIds.baseNro);
    nombreText = itemView.findViewById(DrawableIds.baseNombre);
    movilesCountText = itemView.findViewById(DrawableIds.movilesCount);
    movilesText = itemView.findViewById(DrawableIds.movilesList);
    paradasRecycler = itemView.findViewById(DrawableIds.paradasList);
    this.activity = activity;
  }

  public void bind(Base baseData) {
    nroText.setText(baseData.getNro());
    nombreText.setText(baseData.getNombre());

    // With no mobiles, the text's compound drawables are removed, "Sin Móviles" is shown and the
    // count is hidden. The else branch shows the count again, because holders are rebound.
    if (baseData.getMoviles().isEmpty()) {
      movilesText.setCompoundDrawables(null, null, null, null);
      movilesText.setText("Sin M\u00f3viles");
      movilesCountText.setVisibility(View.GONE);
    } else {
      // With a standard bracketed collection toString, [12, 7] becomes "[12 |  7]" and then "12 |
      // 7". The space after each comma stays, so the separator shows two spaces before the next
      // item.
      String moviles = baseData.getMoviles().toString()
          .replace(",", " | ")
          .replace("[", "")
          .replace("]", "");
      movilesText.setText(moviles);
      String count = Integer.toString(baseData.getMoviles().size());
      movilesCountText.setText(count);
      movilesCountText.setVisibility(View.VISIBLE);
    }

    // A new listener replaces the previous one on every bind. Each tap flips the selected state,
    // so a second tap turns it back off.
    cardView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        movilesText.setHorizontallyScrolling(true);
        movilesText.setSelected(!movilesText.isSelected());

        nombreText.setHorizontallyScrolling(true);
        nombreText.setSelected(!nombreText.isSelected());
      }
    });

    // A fresh StopsAdapter and layout manager are created on every bind for this base's stops.
    StopsAdapter adapter = new StopsAdapter(activity,baseData.getParadas());
    LinearLayoutManager manager = new LinearLayoutManager(activity);
    paradasRecycler.setLayoutManager(manager);
    paradasRecycler.setAdapter(adapter);
  }
}
