// Stand-in under the shortened name the holders use for Glide 3's GlideDrawable: it holds Glide's drawable.
package com.d.a.d.d.b;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class b {
    public final GlideDrawable drawable;

    public b(GlideDrawable drawable) {
        this.drawable = drawable;
    }
}
