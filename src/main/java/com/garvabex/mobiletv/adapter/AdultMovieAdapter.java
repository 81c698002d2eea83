/*
 * Shows a sectioned list in which every section is one group of episodes, drawn as a header row
 * and a single body row that both receive the whole group. The groups sit in a static list that
 * every instance shares. A new adapter reuses that list unless MainActivity.drawerSelected is set.
 * In that case it empties the list, fetches cards for content id 18 with ChannelCardsTask, splits
 * them with GroupCardsTask, drops the first group and stores the rest, then calls the optional
 * listener.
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

public class AdultMovieAdapter  extends SectionedRecyclerViewAdapter<SectionHolder>  {
    String tag = "MovieAdapter";
    Context context;
    LayoutInflater inflater;
    /**
     * Static, so it outlives any one adapter; it is null only before the first instance is built.
     */
    static List<List<Episode>> adultMovies;

    public AdultMovieAdapter(Context context, AdultLoadedListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // the cached list is reused unless MainActivity flags a reload
        if (adultMovies == null ||  MainActivity.drawerSelected) {
            // The flag is shared with the other sectioned adapters, so whichever of them is built
            // first after it is set reloads, and the rest reuse their caches.
            MainActivity.drawerSelected = false;
            // Swapping in an empty list keeps getSectionCount at zero while the request runs, so
            // old groups are not shown.
            adultMovies = new ArrayList<>();
            loadAdultMovies(listener);
        } else {
            // With cached data the listener fires at once, before the constructor returns.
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
        return adultMovies.size();
    }

    @Override
    public int getItemCount(int section) {
        return 1;
    }

    @Override
    public void onBindHeaderViewHolder(SectionHolder viewHolder, int section) {
        viewHolder.bind(context, adultMovies.get(section), true);
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, int section, int relativePosition, int absolutePosition) {
        holder.bind(context, adultMovies.get(section), false);
    }

    public void loadAdultMovies(final AdultLoadedListener listener) {
        ContentRequest contentRequest = new ContentRequest();
        contentRequest.setContentId("18");
        MessageBatch messageBatch = new MessageBatch();
        messageBatch.add(contentRequest);

        // The context is cast to Activity here, so this adapter must be built from an Activity or
        // the cast throws ClassCastException.
        ChannelCardsTask channelCardsTask = new ChannelCardsTask(new ChannelCardsTask.Callback() {
            @Override
            public void onCards(Episode[] cards) {
                new GroupCardsTask(new GroupCardsTask.GroupListener() {
                    @Override
                    public void onGroups(List<List<Episode>> groups) {
                        // The first group is discarded, so grouping must yield at least one group,
                        // or remove(0) throws IndexOutOfBoundsException.
                        groups.remove(0);
                        adultMovies = groups;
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
        // The thread pool executor lets this load overlap with loads started by the other
        // adapters, instead of queueing behind them on AsyncTask's serial default.
        channelCardsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messageBatch);
    }

    public interface AdultLoadedListener {
        void onLoaded();
    }
}
