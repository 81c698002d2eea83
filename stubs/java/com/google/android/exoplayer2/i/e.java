// Stand-in for ExoPlayer 2's MappingTrackSelector: the mapped tracks, the disabled renderers and the overrides.
package com.google.android.exoplayer2.i;

import com.google.android.exoplayer2.g.q;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class e {
    private volatile a_2 trackInfo;
    private final Set<Integer> disabledRenderers = new HashSet<>();
    private final Map<Integer, Map<q, b>> overrides = new HashMap<>();

    /** MappedTrackInfo, or null until the player's source is ready. */
    public final a_2 a() {
        return trackInfo;
    }

    /** Called by the player once its source is ready: the track groups of each renderer, by index. */
    public final void setTrackGroups(q[] rendererTrackGroups) {
        trackInfo = new a_2(rendererTrackGroups);
    }

    public final void b(int rendererIndex, boolean disabled) {
        if (disabled) {
            disabledRenderers.add(rendererIndex);
        } else {
            disabledRenderers.remove(rendererIndex);
        }
    }

    /** Whether b(rendererIndex, true) was the last call for that renderer; for tests. */
    public final boolean isRendererDisabled(int rendererIndex) {
        return disabledRenderers.contains(rendererIndex);
    }

    public final b a(int rendererIndex, q groups) {
        Map<q, b> rendererOverrides = overrides.get(rendererIndex);
        return rendererOverrides == null ? null : rendererOverrides.get(groups);
    }

    public final void a(int rendererIndex, q groups, b override) {
        Map<q, b> rendererOverrides = overrides.get(rendererIndex);
        if (rendererOverrides == null) {
            rendererOverrides = new HashMap<>();
            overrides.put(rendererIndex, rendererOverrides);
        }
        rendererOverrides.put(groups, override);
    }

    /** MappedTrackInfo: the track groups of each renderer. */
    public static final class a_2 {
        /** The number of renderers. */
        public final int a;
        private final q[] rendererTrackGroups;

        a_2(q[] rendererTrackGroups) {
            this.rendererTrackGroups = rendererTrackGroups;
            a = rendererTrackGroups.length;
        }

        public q a(int rendererIndex) {
            return rendererTrackGroups[rendererIndex];
        }

        /** Adaptive support of a group: 0 (not adaptive) in the stand-in, which switches no tracks. */
        public int a(int rendererIndex, int groupIndex, boolean includeCapabilitiesExceededTracks) {
            return 0;
        }
    }

    /** SelectionOverride: the group (b) and tracks chosen for a renderer. */
    public static final class b {
        public final int b;

        public b(f.a_2 factory, int groupIndex, int... tracks) {
            b = groupIndex;
        }
    }
}
