/*
 * Shows an array of episodes in a RecyclerView. Each episode gets one inflated season_item row,
 * and its holder is given the context, the episode and its position so it can fill itself in. The
 * whole list is replaced through setEpisodes, which redraws every row.
 */
package com.garvabex.mobiletv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.app.model.Episode;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.holder.SeasonEpisodeHolder;

/**
 * The episodes of one season, one row each.
 */
public class EpisodeAdapter extends RecyclerView.Adapter<SeasonEpisodeHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Starts as an empty array, so getItemCount is 0 until setEpisodes is called.
     */
    Episode[] episodes = new Episode[0];

    public EpisodeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public SeasonEpisodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.season_item, parent, false);
        return new SeasonEpisodeHolder(view);
    }

    @Override
    public void onBindViewHolder(SeasonEpisodeHolder holder, int position) {
        holder.bind(context, episodes[position], position);
    }

    @Override
    public int getItemCount() {
        return episodes.length;
    }

    public void setEpisodes(Episode[] episodes) {
        this.episodes = episodes;
        notifyDataSetChanged();
    }
}
