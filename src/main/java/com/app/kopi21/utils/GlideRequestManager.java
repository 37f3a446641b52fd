package com.app.kopi21.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.b.a.l;
import c.b.a.p.h_2;
import c.b.a.p.m;

/**
 * This extends the RequestManager so that it hands out the app's typed request builders
 * and request options.
 */
public class GlideRequestManager extends l {

    public GlideRequestManager(c.b.a.e_2 glide,
                              h_2 lifecycle,
                              m treeNode,
                              Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Options that are not already GlideRequestOptions are wrapped in a new GlideRequestOptions,
     * so the superclass only ever receives that type.
     */
    @Override
    protected void a(c.b.a.s.h_2 requestOptions) {
       if (requestOptions instanceof GlideRequestOptions) {
           super.a(requestOptions);
       } else {
           super.a(new GlideRequestOptions().a(requestOptions));
       }
    }

    @Override
    public GlideRequestBuilder<Bitmap> e() {
        return (GlideRequestBuilder<Bitmap>) super.e();
    }

    @Override
    public GlideRequestBuilder<Drawable> f() {
        return (GlideRequestBuilder<Drawable>) super.f();
    }

    /**
     * The casts in e, f, load and a(Integer) hold only if the superclass creates its builders
     * through this method.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.a(string);
    }

    @Override
    public GlideRequestBuilder<Drawable> a(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.a(resourceId);
    }
}
