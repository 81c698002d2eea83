/*
 * Shows episode groups for content id 60 as sections, with one header and one body row each, and
 * both rows get the whole group. The groups are held in a static list, so later adapters reuse
 * them. They are refetched only when MainActivity.drawerSelected is set, through ChannelCardsTask
 * followed by GroupCardsTask. The optional listener runs once data is in place, either at once
 * from the cache or after the fetch.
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

public class MovieAdapter extends SectionedRecyclerViewAdapter<SectionHolder>  {
    String tag = "MovieAdapter";
    Context context;
    LayoutInflater inflater;
    /**
     * Static cache shared by all MovieAdapter instances; null until the first one is built.
     */
    static List<List<Episode>> movies;

    public MovieAdapter(Context context, MovieLoadedListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // the cached list is reused unless MainActivity flags a reload
        if (movies == null || MainActivity.drawerSelected) {
            // The flag is shared with the other sectioned adapters, so whichever is built first
            // after a drawer selection consumes it.
            MainActivity.drawerSelected = false;
            // The section count drops to zero until the fetched groups arrive.
            movies = new ArrayList<>();
            loadMovies(listener);
        } else {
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
        return movies.size();
    }

    @Override
    public int getItemCount(int section) {
        // Each section has exactly one body row, which receives the full group.
        return 1;
    }

    @Override
    public void onBindHeaderViewHolder(SectionHolder viewHolder, int section) {
        viewHolder.bind(context, movies.get(section), true);
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, int section, int relativePosition, int absolutePosition) {
        holder.bind(context, movies.get(section), false);
    }

    public void loadMovies(final MovieLoadedListener listener) {
        ContentRequest contentRequest = new ContentRequest();
        contentRequest.setContentId("60");
        MessageBatch messageBatch = new MessageBatch();
        messageBatch.add(contentRequest);

        // The context is cast to Activity for this task, so a non-Activity context throws
        // ClassCastException.
        ChannelCardsTask channelCardsTask = new ChannelCardsTask(new ChannelCardsTask.Callback() {
            @Override
            public void onCards(Episode[] cards) {
                new GroupCardsTask(new GroupCardsTask.GroupListener() {
                    @Override
                    public void onGroups(List<List<Episode>> groups) {
                        // Unlike the other sectioned adapters here, this keeps every group, the
                        // first one included.
                        movies = groups;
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
        // Runs on the thread pool executor, so it does not wait behind other adapters' loads.
        channelCardsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messageBatch);
    }

    public interface MovieLoadedListener {
        void onLoaded();
    }
}
