/*
 * Narrows the return type of RequestBuilder's chaining methods to GlideRequestBuilder. A call
 * chain started from GlideRequestManager therefore keeps this type to the end, as in
 * GlideHelper.with(ctx).asBitmap().load(url).listener(l).submit() in CloudMessaging. Most
 * overrides add no behaviour: they call the superclass and cast its result. Each cast succeeds
 * only when the superclass hands back an object of this class, such as this instance or a clone of
 * it.
 */
package com.app.kopi21.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * This is a extension of RequestBuilder class.
 *
 * @param <TranscodeType> The type of transcode resource.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private; GlideRequestManager.as(Class) creates these.
     */
    GlideRequestBuilder(Glide glide,
                       RequestManager requestManager,
                       Class<TranscodeType> transcodeClass,
                       Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean doNotAnimate) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(doNotAnimate);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int placeholderId) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(placeholderId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Object cloning keeps the runtime class, so the copy is still a GlideRequestBuilder and
        // the cast holds.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
    
    /**
     * Routes to super.listener, unlike addListener below, which calls super.addListener. CloudMessaging attaches
     * its bitmap callback through this method.
     */
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(listener);  
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Scales the target size before decoding: a value of 0.5 on a 400x300 target decodes at
        // 200x150. Glide rejects values outside 0 to 1.
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(int errorId) {
        return (GlideRequestBuilder<TranscodeType>) super.error(errorId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean isRequired) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(isRequired);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        // Fixes the decode size in pixels instead of taking it from the target. Without it, the
        // argument-less submit() used in CloudMessaging loads the image at its original size.
        return (GlideRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(Key signature) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option,
                                                     Y value) {
        // The type parameter ties the value's type to the option at compile time.
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> decodeClass) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(decodeClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType>
    downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        // Merges the given options into this builder; for a setting present in both, the given
        // options' value wins.
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }



    /**
     * Returns this instead of the superclass result, as thumbnail, load(Object) and load(String) also
     * do, so later calls keep configuring this instance.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> targetListener) {
        super.addListener(targetListener);

        return this;
    }

    /**
     * Accepts any RequestBuilder with the same transcode type, not only a GlideRequestBuilder.
     */
    public GlideRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        super.thumbnail(thumbnailRequest);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        super.load(model);

        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        // A null string, as when a message has no "bigImage" entry, makes the request fail. The
        // failure reaches the listener's onLoadFailed instead of being thrown here.
        super.load(string);

        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

}
