// Stand-in under the shortened name the holders use for Glide 3's entry point (Glide.with ... into); hands on to Glide.
package com.d.a;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.d.a.d.d.b.b;
import com.d.a.h.b.j;
import com.d.a.h.d;

public class e_2 {
    private final RequestManager manager;
    private DrawableRequestBuilder<String> request;

    private e_2(RequestManager manager) {
        this.manager = manager;
    }

    /** Glide.with */
    public static e_2 b(Context context) {
        return new e_2(Glide.with(context));
    }

    /** load */
    public e_2 a(String url) {
        request = manager.load(url);
        return this;
    }

    /** listener */
    public e_2 a(final d<String, b> listener) {
        request = request.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean first) {
                return listener.a(e, model, new j<b>(target), first);
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean cached, boolean first) {
                return listener.a(new b(resource), model, new j<b>(target), cached, first);
            }
        });
        return this;
    }

    /** into */
    public void a(ImageView view) {
        request.into(view);
    }
}
