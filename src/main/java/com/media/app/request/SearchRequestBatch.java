/*
 * Keeps SearchRequest objects in the order they were added. getRequest returns the first one and
 * throws IndexOutOfBoundsException when the batch is empty.
 */
package com.media.app.request;

import java.util.ArrayList;
import java.util.List;

/**
 * The search requests handed to SearchTask. The tasks send the first request only.
 */
public class SearchRequestBatch {
    private final List<SearchRequest> requests = new ArrayList<>();

    public void add(SearchRequest request) {
        requests.add(request);
    }

    public SearchRequest getRequest() {
        return requests.get(0);
    }
}
