/*
 * Builds a sectioned list of episode groups fetched for content id 40, with one header and one
 * body row per group, both bound to the full group. Results are cached in a static list shared
 * across instances and refetched only when MainActivity.drawerSelected is set. A refetch runs
 * ChannelCardsTask, then GroupCardsTask on its cards, removes the first group, stores the rest,
 * refreshes the adapter and calls the optional listener.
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

public class CategoryAdapter extends SectionedRecyclerViewAdapter<SectionHolder> {
    String tag = "MovieAdapter";
    Context context;
    LayoutInflater inflater;
    /**
     * Static cache; a new CategoryAdapter shows it straight away unless a reload is flagged.
     */
    static List<List<Episode>> categories;

    public CategoryAdapter(Context context, CategoryLoadedListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // the cached list is reused unless MainActivity flags a reload
        if (categories == null || MainActivity.drawerSelected) {
            // Resetting the shared flag means only the first sectioned adapter built after a
            // drawer selection refetches; adapters built later keep their caches.
            MainActivity.drawerSelected = false;
            // Until the request finishes, the section count is zero, because this empty list
            // replaces the old one.
            categories = new ArrayList<>();
            loadCategories(listener);
        } else {
            // On the cached path the listener is told synchronously, inside the constructor.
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
        return categories.size();
    }

    @Override
    public int getItemCount(int section) {
        return 1;
    }

    @Override
    public void onBindHeaderViewHolder(SectionHolder viewHolder, int section) {
        viewHolder.bind(context, categories.get(section), true);
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, int section, int relativePosition, int absolutePosition) {
        holder.bind(context, categories.get(section), false);
    }

    public void loadCategories(final CategoryLoadedListener listener) {
        ContentRequest contentRequest = new ContentRequest();
        contentRequest.setContentId("40");
        MessageBatch messageBatch = new MessageBatch();
        messageBatch.add(contentRequest);

        // ChannelCardsTask receives the context cast to Activity, so a non-Activity context fails
        // with ClassCastException.
        ChannelCardsTask channelCardsTask = new ChannelCardsTask(new ChannelCardsTask.Callback() {
            @Override
            public void onCards(Episode[] cards) {
                new GroupCardsTask(new GroupCardsTask.GroupListener() {
                    @Override
                    public void onGroups(List<List<Episode>> groups) {
                        // Drops the leading group; an empty result would make remove(0) throw
                        // IndexOutOfBoundsException.
                        groups.remove(0);
                        categories = groups;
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
        // Both tasks use the shared thread pool, so this fetch can run alongside fetches from the
        // other adapters.
        channelCardsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messageBatch);
    }

    public interface CategoryLoadedListener {
        void onLoaded();
    }
}
