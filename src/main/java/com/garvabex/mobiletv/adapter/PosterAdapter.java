/*
 * Shows Movie items as poster cards built by SearchCardHolder. The list is static, so every
 * instance shows the same items, and setPosters on any one of them replaces them for all.
 */
package com.garvabex.mobiletv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.app.model.Movie;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.holder.SearchCardHolder;

import java.util.ArrayList;
import java.util.List;

public class PosterAdapter extends RecyclerView.Adapter<SearchCardHolder> {
    Context context;
    LayoutInflater inflater;
    static List<Movie> posters;

    public PosterAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Items set through an earlier instance survive here; a new adapter starts empty only
        // after clearPosters.
        if (posters == null) {
            posters = new ArrayList<>();
        }
    }

    @Override
    public SearchCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPosterHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SearchCardHolder holder, int position) {
        bindPoster(holder, position);
    }

    public SearchCardHolder createPosterHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.poster_layout, parent, false);
        return new SearchCardHolder(view);
    }

    public void bindPoster(SearchCardHolder holder, int position) {
        holder.bind(context, posters.get(position));
    }

    @Override
    public int getItemCount() {
        return posters.size();
    }

    public void setPosters(List<Movie> posters) {
        PosterAdapter.posters = posters;
        notifyDataSetChanged();
    }

    public static void clearPosters() {
        // Null rather than empty, so the next constructor makes a fresh list. Until then, an
        // existing instance throws NullPointerException in getItemCount, so build a new adapter or
        // call setPosters first.
        posters = null;
    }
}
