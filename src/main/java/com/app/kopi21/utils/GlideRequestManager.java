/*
 * A request manager that hands out GlideRequestBuilder and GlideRequestOptions instead of Glide's
 * base types. asBitmap, asDrawable and both load methods only narrow what the superclass builds.
 * setRequestOptions keeps the stored default options in the subclass type.
 */
package com.app.kopi21.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * This extends the RequestManager so that it hands out the app's typed request builders
 * and request options.
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide,
                              Lifecycle lifecycle,
                              RequestManagerTreeNode treeNode,
                              Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
       // Options of any other class are copied onto a fresh GlideRequestOptions through apply. For
       // example, a plain RequestOptions with centerCrop is stored as a GlideRequestOptions with
       // centerCrop.
       if (requestOptions instanceof GlideRequestOptions) {
           super.setRequestOptions(requestOptions);
       } else {
           super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
       }
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * The casts in asBitmap, asDrawable, load(String) and load(Integer) hold only if the superclass creates its builders
     * through this method.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }
}
