// Stand-in for ExoPlayer 2's DefaultDataSourceFactory: hands http and https URIs to the base factory's data source.
package com.google.android.exoplayer2.j;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public final class m implements f.a_2 {
    private final f.a_2 baseDataSourceFactory;

    public m(Context context, k bandwidthMeter, f.a_2 baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public f createDataSource() {
        return new f() {
            private f dataSource;

            @Override
            public long open(Uri uri) throws IOException {
                String scheme = uri.getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    throw new IOException("Unsupported URI: " + uri);
                }
                dataSource = baseDataSourceFactory.createDataSource();
                return dataSource.open(uri);
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return dataSource.read(buffer, offset, length);
            }

            @Override
            public void close() throws IOException {
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        };
    }
}
