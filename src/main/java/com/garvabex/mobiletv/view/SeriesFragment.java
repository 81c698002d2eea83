/*
 * Shows the TV series screen. The layout is inflated, and onViewCreated titles the activity, sets
 * a vertical list layout on the recycler view and attaches a SeriesAdapter. The loading overlay
 * stays shown until the adapter calls the listener's onLoaded, which hides it.
 */
package com.garvabex.mobiletv.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.adapter.SeriesAdapter;

public class SeriesFragment extends Fragment {

    String TAG = "FragmentSeries";
    SeriesAdapter seriesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves it to the fragment manager to add the view to the container.
        return inflater.inflate(R.layout.fragment_series, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getResources().getString(R.string.menu_tvshow));
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        final RelativeLayout loadingLayout = (RelativeLayout)  view.findViewById(R.id.loading_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));

        // The listener captures the final overlay reference; each onViewCreated replaces
        // seriesAdapter with a fresh instance.
        seriesAdapter = new SeriesAdapter(view.getContext(), new SeriesAdapter.SeriesLoadedListener() {
            @Override
            public void onLoaded() {
                loadingLayout.setVisibility(View.GONE);
            }
        });
        recyclerView.setAdapter(seriesAdapter);
    }

}
