/*
 * Presents episode groups for content id 50 as sections, each shown as a header plus a single body
 * row carrying the full group. A static list caches the groups across instances. New adapters use
 * it directly unless MainActivity.drawerSelected asks for a reload. A reload chains
 * ChannelCardsTask into GroupCardsTask, discards the first group, saves the rest and refreshes the
 * view. The optional listener is then told the data is ready.
 */
package com.garvabex.mobiletv.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.media.app.model.Episode;
import com.media.app.request.ContentRequest;
import com.media.app.request.MessageBatch;
import com.media.app.task.ChannelCardsTask;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.holder.SectionHolder;
import com.garvabex.mobiletv.tasks.GroupCardsTask;
import com.garvabex.mobiletv.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class SeriesAdapter  extends SectionedRecyclerViewAdapter<SectionHolder>  {
    String tag = "SeriesAdapter";
    Context context;
    LayoutInflater inflater;
    /**
     * Static cache shared by all SeriesAdapter instances; null only before the first is built.
     */
    static List<List<Episode>> series;

    public SeriesAdapter(Context context, SeriesLoadedListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // the cached list is reused unless MainActivity flags a reload
        if (series == null || MainActivity.drawerSelected) {
            // The flag is shared with the other sectioned adapters, so only the first one built
            // after it is set refetches.
            MainActivity.drawerSelected = false;
            // The old groups are hidden right away; the count stays zero until onGroups stores the
            // new ones.
            series = new ArrayList<>();
            loadSeries(listener);
        } else {
            // The listener is called before the constructor returns when cached data is used.
            if (listener != null)
                listener.onLoaded();
        }
    }

    @Override
    public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        boolean isHeader = false;
        // -2 is the header view type
        if (viewType == VIEW_TYPE_HEADER) {
            view = this.inflater.inflate(R.layout.layout_header, parent, false);
            isHeader = true;
        } else view = this.inflater.inflate(R.layout.layout_section, parent, false);
        return new SectionHolder(view, isHeader);
    }

    @Override
    public int getSectionCount() {
        return series.size();
    }

    @Override
    public int getItemCount(int section) {
        return 1;
    }

    @Override
    public void onBindHeaderViewHolder(SectionHolder viewHolder, int section) {
        viewHolder.bind(context, series.get(section), true);
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, int section, int relativePosition, int absolutePosition) {
        holder.bind(context, series.get(section), false);
    }

    public void loadSeries(final SeriesLoadedListener listener) {
        ContentRequest contentRequest = new ContentRequest();
        contentRequest.setContentId("50");
        MessageBatch messageBatch = new MessageBatch();
        messageBatch.add(contentRequest);

        // The context is cast to Activity for ChannelCardsTask, so passing any other context
        // throws ClassCastException.
        ChannelCardsTask channelCardsTask = new ChannelCardsTask(new ChannelCardsTask.Callback() {
            @Override
            public void onCards(Episode[] cards) {
                new GroupCardsTask(new GroupCardsTask.GroupListener() {
                    @Override
                    public void onGroups(List<List<Episode>> groups) {
                        // Skips the first group; the result must contain at least one group, or
                        // remove(0) throws IndexOutOfBoundsException.
                        groups.remove(0);
                        series = groups;
                        notifyDataSetChanged();
                        if (listener != null)
                            listener.onLoaded();
                    }

                    @Override
                    public void onError(String error) {

                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cards);
            }

            @Override
            public void onError(String error) {
                Log.d(tag, "Error: " + error);
            }
        }, (Activity) context);
        // Started on the thread pool executor, so it can overlap with loads from the other
        // adapters.
        channelCardsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messageBatch);
    }

    public interface SeriesLoadedListener {
        void onLoaded();
    }
}
