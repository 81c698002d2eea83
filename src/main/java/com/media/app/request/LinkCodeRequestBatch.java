/*
 * Keeps LinkCodeRequest objects in the order they were added. getRequest returns the first one and
 * throws IndexOutOfBoundsException when the batch is empty.
 */
package com.media.app.request;

import java.util.ArrayList;
import java.util.List;

/**
 * The requests handed to LinkCodeTask. The tasks send the first request only.
 */
public class LinkCodeRequestBatch {
    private final List<LinkCodeRequest> requests = new ArrayList<>();

    public void add(LinkCodeRequest request) {
        requests.add(request);
    }

    public LinkCodeRequest getRequest() {
        return requests.get(0);
    }
}
