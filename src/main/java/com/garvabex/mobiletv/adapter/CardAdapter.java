/*
 * Binds a fixed list of episodes to poster cards, one card per entry, each inflated from
 * poster_layout and filled by PosterCardHolder.
 */
package com.garvabex.mobiletv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.app.model.Episode;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.holder.PosterCardHolder;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<PosterCardHolder> {
    String tag = "CardAdapter";
    Context context;
    LayoutInflater inflater;
    List<Episode> cards;

    public CardAdapter(Context context, List<Episode> cards) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference and must not be null. Later edits to it show only after a
        // notify call on this adapter.
        this.cards = cards;
    }

    @Override
    public PosterCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PosterCardHolder holder, int position) {
        bindCard(holder, position);
    }

    public PosterCardHolder createCardHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the view to the RecyclerView; the parent only supplies
        // layout parameters.
        View view = this.inflater.inflate(R.layout.poster_layout, parent, false);
        return new PosterCardHolder(view);
    }

    public void bindCard(PosterCardHolder holder, int position) {
        holder.bind(context, cards.get(position));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
