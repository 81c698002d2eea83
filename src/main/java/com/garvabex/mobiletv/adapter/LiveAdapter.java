/*
 * Shows live channels as cards inflated from live_item and bound by LiveCardHolder. It starts
 * empty and shows nothing until setLives supplies a list.
 */
package com.garvabex.mobiletv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.app.model.ChannelItem;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.holder.LiveCardHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveAdapter extends RecyclerView.Adapter<LiveCardHolder> {
    String tag = "LiveAdapter";
    Context context;
    LayoutInflater inflater;
    List<ChannelItem> lives;

    public LiveAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // An empty list rather than null lets getItemCount return zero before the first setLives.
        this.lives = new ArrayList<>();
    }

    @Override
    public LiveCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLiveHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LiveCardHolder holder, int position) {
        bindLive(holder, position);
    }

    public LiveCardHolder createLiveHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.live_item, parent, false);
        return new LiveCardHolder(view);
    }

    public void bindLive(LiveCardHolder holder, int position) {
        holder.bind(context, lives.get(position));
    }

    @Override
    public int getItemCount() {
        return lives.size();
    }

    public void setLives(List<ChannelItem> lives) {
        // Replaces the list by reference, so it must not be null, because getItemCount reads its
        // size. notifyDataSetChanged then rebinds every row.
        this.lives = lives;
        notifyDataSetChanged();
    }
}
