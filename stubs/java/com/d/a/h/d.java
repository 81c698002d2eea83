// Stand-in under the shortened name the holders use for Glide 3's RequestListener.
package com.d.a.h;

import com.d.a.h.b.j;

public interface d<T, R> {
    /** onException */
    boolean a(Exception e, T model, j<R> target, boolean isFirstResource);

    /** onResourceReady */
    boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
