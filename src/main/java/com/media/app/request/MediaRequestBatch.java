/*
 * Keeps MediaRequest objects in the order they were added. getRequest returns the first one and
 * throws IndexOutOfBoundsException when the batch is empty.
 */
package com.media.app.request;

import java.util.ArrayList;
import java.util.List;

/**
 * The requests handed to LinkFileTask. The tasks send the first request only.
 */
public class MediaRequestBatch {
    private final List<MediaRequest> requests = new ArrayList<>();

    public void add(MediaRequest request) {
        requests.add(request);
    }

    public MediaRequest getRequest() {
        return requests.get(0);
    }
}
