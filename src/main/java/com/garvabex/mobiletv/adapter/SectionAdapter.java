/*
 * Fetches episodes for content id 10 and shows them in groups as sections, each with a header and
 * one body row that both receive the whole group. The groups sit in a static list shared by all
 * instances. They are fetched again only when MainActivity.drawerSelected is set, through
 * ChannelCardsTask and then GroupCardsTask. The first group is dropped before storing, and the
 * optional listener is told once data is ready. isLoaded lets callers check whether the shared
 * list exists yet.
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

public class SectionAdapter extends SectionedRecyclerViewAdapter<SectionHolder>  {
    String tag = "SectionAdapter";
    Context context;
    LayoutInflater inflater;
    /**
     * Static, so it is shared across instances and survives adapter re-creation.
     */
    static List<List<Episode>> sections;

    public SectionAdapter(Context context, SectionLoadedListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // the cached list is reused unless MainActivity flags a reload
        if (sections == null || MainActivity.drawerSelected) {
            // Clearing the shared flag means the first sectioned adapter built after a drawer
            // selection reloads, and adapters built later keep their caches.
            MainActivity.drawerSelected = false;
            // The empty list makes getSectionCount zero until the fetch completes.
            sections = new ArrayList<>();
            loadSections(listener);
        } else {
            // Cached path: the listener runs synchronously inside the constructor.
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
        return sections.size();
    }

    @Override
    public int getItemCount(int section) {
        return 1;
    }

    @Override
    public void onBindHeaderViewHolder(SectionHolder viewHolder, int section) {
        viewHolder.bind(context, sections.get(section), true);
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, int section, int relativePosition, int absolutePosition) {
        holder.bind(context, sections.get(section), false);
    }

    public static boolean isLoaded() {
        // Returns true as soon as any SectionAdapter has been constructed, even while its fetch is
        // still running, because the constructor stores an empty list first.
        return sections != null;
    }

    public void loadSections(final SectionLoadedListener listener) {
        ContentRequest contentRequest = new ContentRequest();
        contentRequest.setContentId("10");
        MessageBatch messageBatch = new MessageBatch();
        messageBatch.add(contentRequest);

        // ChannelCardsTask gets the context cast to Activity, so the adapter must be created from
        // an Activity.
        ChannelCardsTask channelCardsTask = new ChannelCardsTask(new ChannelCardsTask.Callback() {
            @Override
            public void onCards(Episode[] cards) {
                new GroupCardsTask(new GroupCardsTask.GroupListener() {
                    @Override
                    public void onGroups(List<List<Episode>> groups) {
                        // Removing index 0 requires at least one group; with none, remove(0)
                        // throws IndexOutOfBoundsException.
                        groups.remove(0);
                        sections = groups;
                        notifyDataSetChanged();
                        if (listener != null)
                            listener.onLoaded();
                    }

                    @Override
                    public void onError(String error) {
                        // Failures from either task are only logged, so the sections stay empty
                        // and the listener is not called.
                        Log.d(tag, "Error: " + error);
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cards);
            }

            @Override
            public void onError(String error) {
                Log.d(tag, "Error: " + error);
            }
        }, (Activity) context);
        // The thread pool executor lets this fetch run in parallel with the other adapters'
        // fetches.
        channelCardsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messageBatch);
    }

    public interface SectionLoadedListener {
        void onLoaded();
    }
}
