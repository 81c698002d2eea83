/*
 * Routes createDataSource to the subclass's createHttpDataSource. The method is final, so
 * subclasses decide only how the source is built.
 */
package com.garvabex.mobiletv.custom.datasource;

import com.google.android.exoplayer2.j.f;

/**
 * Base of the app's HTTP data source factories: the player asks it for a data source, and a subclass
 * says how that source fetches http and https URIs.
 */
public abstract class CustomDataSourceFactory implements f.a_2 {

    @Override
    public final f createDataSource() {
        return createHttpDataSource();
    }

    protected abstract f createHttpDataSource();
}
