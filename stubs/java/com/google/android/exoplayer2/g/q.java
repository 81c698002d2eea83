// Stand-in for ExoPlayer 2's TrackGroupArray: the track groups one renderer is offered.
package com.google.android.exoplayer2.g;

public final class q {
    /** The number of groups. */
    public final int b;
    private final TrackGroup[] groups;

    public q(TrackGroup... groups) {
        this.groups = groups;
        b = groups.length;
    }

    public TrackGroup a(int index) {
        return groups[index];
    }
}
