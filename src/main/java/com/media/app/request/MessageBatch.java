/*
 * Keeps ContentRequest objects in the order they were added. getRequest returns the first one and
 * throws IndexOutOfBoundsException when the batch is empty.
 */
package com.media.app.request;

import java.util.ArrayList;
import java.util.List;

/**
 * The content requests handed to a task. The tasks send the first request only.
 */
public class MessageBatch {
    private final List<ContentRequest> requests = new ArrayList<>();

    public void add(ContentRequest request) {
        requests.add(request);
    }

    public ContentRequest getRequest() {
        return requests.get(0);
    }
}
