/*
 * Keeps ConfigRequest objects in the order they were added. getRequest returns the first one and
 * throws IndexOutOfBoundsException when none was added.
 */
package com.media.app.request;

import java.util.ArrayList;
import java.util.List;

/**
 * The requests handed to ConfigTask. The tasks send the first request only.
 */
public class ConfigRequestBatch {
    private final List<ConfigRequest> requests = new ArrayList<>();

    public void add(ConfigRequest request) {
        requests.add(request);
    }

    public ConfigRequest getRequest() {
        return requests.get(0);
    }
}
