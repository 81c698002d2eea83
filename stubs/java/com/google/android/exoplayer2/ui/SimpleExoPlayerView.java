// Stand-in for ExoPlayer 2's SimpleExoPlayerView (no video surface): a click shows or hides the controls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.t;

public class SimpleExoPlayerView extends FrameLayout {
    private PlaybackControlView.c controllerVisibilityListener;
    /**
     * The controls start shown and never hide on a timeout here, unlike ExoPlayer, whose
     * controller hides itself after a few seconds.
     */
    private boolean controllerVisible = true;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                controllerVisible = !controllerVisible;
                if (controllerVisibilityListener != null) {
                    controllerVisibilityListener.a(controllerVisible ? VISIBLE : GONE);
                }
            }
        });
    }

    /** Nothing to attach: the stand-in draws no video. */
    public void setPlayer(t player) {
    }

    public void setControllerVisibilityListener(PlaybackControlView.c listener) {
        controllerVisibilityListener = listener;
    }
}
