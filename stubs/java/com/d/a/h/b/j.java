// Stand-in under the shortened name the holders use for Glide 3's Target: it holds Glide's target.
package com.d.a.h.b;

import com.bumptech.glide.request.target.Target;

public class j<R> {
    public final Target<?> target;

    public j(Target<?> target) {
        this.target = target;
    }
}
