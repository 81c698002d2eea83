/*
 * Serves two row kinds in a sectioned list. A header row shows a section title and its item count,
 * and a content row holds a horizontal RecyclerView of cards for the same items.
 */
package com.garvabex.mobiletv.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.media.app.model.Episode;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.adapter.CardAdapter;

import java.util.List;

public class SectionHolder extends RecyclerView.ViewHolder {


  private TextView title;
  private TextView itemsCount;
  private RecyclerView recycler;

  public SectionHolder(View itemView, boolean isTitle) {
    super(itemView);

    // Only the views for the chosen kind are looked up, so bind must get the same isTitle value as
    // the constructor or it touches a null field.
    if(isTitle) {
      title = (TextView) itemView.findViewById(R.id.title);
      itemsCount = (TextView) itemView.findViewById(R.id.itemsCount);
    } else {
      recycler =
        (RecyclerView) itemView.findViewById(R.id.recycler_view);
    }

  }

  public void bind(final Context context, final List<Episode> items, boolean isTitle) {

    if(isTitle) {
      // The title comes from the first item's description, so a header row needs a non-empty list.
      title.setText(items.get(0).getDescription());
      itemsCount.setText(String.valueOf(items.size()));
    } else {

      // A new adapter and horizontal layout manager are created on each bind, replacing any set by
      // an earlier bind of this recycled holder.
      CardAdapter adapter = new CardAdapter(context, items);

      LinearLayoutManager horizontalLayoutManager =
        new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

      recycler.setLayoutManager(horizontalLayoutManager);

      recycler.setAdapter(adapter);
    }

  }

}
