/*
 * A RequestOptions subclass whose chaining methods return GlideRequestOptions, so option chains
 * keep the narrow type. GlideRequestManager.setRequestOptions converts other options into this
 * class through apply. Each override except lock calls the superclass and casts its result. That
 * cast succeeds only when the result is an object of this class, such as this instance or a clone
 * of it.
 */
package com.app.kopi21.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * This is a extension of RequestOptions class that returns its own type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public GlideRequestOptions lock() {
        // Returns this after freezing it. Glide throws if a locked options object is changed, so
        // later changes must go through clone().
        super.lock();
        return this;
    }

    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    public GlideRequestOptions clone() {
        // Cloning keeps the runtime class, so the copy is a GlideRequestOptions; it starts
        // unlocked and can be changed.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public  GlideRequestOptions useAnimationPool(boolean doNotAnimate) {
        return (GlideRequestOptions) super.useAnimationPool(doNotAnimate);
    }

    @Override
    public  GlideRequestOptions placeholder(int placeholderId) {
        return (GlideRequestOptions) super.placeholder(placeholderId);
    }

    @Override
    public  GlideRequestOptions centerCrop() {
        // Unlike optionalCenterCrop, this crop is required. A load whose resource type has no
        // matching transformation fails instead of skipping the crop.
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    public  GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public  GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public  GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public  GlideRequestOptions error(int errorId) {
        return (GlideRequestOptions) super.error(errorId);
    }

    @Override
    public  GlideRequestOptions skipMemoryCache(boolean isRequired) {
        return (GlideRequestOptions) super.skipMemoryCache(isRequired);
    }

    @Override
    public  GlideRequestOptions override(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public  GlideRequestOptions signature(Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    @Override
    public  <Y> GlideRequestOptions set(Option<Y> option,
                                       Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public  GlideRequestOptions decode(Class<?> decodeClass) {
        return (GlideRequestOptions) super.decode(decodeClass);
    }

    @Override
    public  GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    public  GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    public  GlideRequestOptions apply(BaseRequestOptions<?> option) {
        // Copies every setting the given options have set onto this object; for a setting present
        // in both, the given value wins.
        return (GlideRequestOptions) super.apply(option);
    }
}
