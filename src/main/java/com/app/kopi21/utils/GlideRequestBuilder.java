package com.app.kopi21.utils;

import android.content.Context;
import android.graphics.Bitmap;

import c.b.a.i_2;
import c.b.a.k_2;
import c.b.a.l;
import c.b.a.s.a_2;

import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.n.j_2;

/**
 * This is a extension of RequestBuilder class.
 *
 * @param <TranscodeType> The type of transcode resource.
 */
public class GlideRequestBuilder<TranscodeType> extends k_2<TranscodeType> implements Cloneable {

    /**
     * Package-private; GlideRequestManager.a(Class) creates these.
     */
    GlideRequestBuilder(c.b.a.e_2 glide,
                       l requestManager,
                       Class<TranscodeType> transcodeClass,
                       Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * These overrides only narrow the return type for chaining. Each cast throws
     * ClassCastException unless the superclass returns an instance of this class.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> I() {
        return (GlideRequestBuilder<TranscodeType>) super.I();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> J() {
        return (GlideRequestBuilder<TranscodeType>) super.J();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> K() {
        return (GlideRequestBuilder<TranscodeType>) super.K();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(boolean doNotAnimate) {
        return (GlideRequestBuilder<TranscodeType>) super.b(doNotAnimate);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(int placeholderId) {
        return (GlideRequestBuilder<TranscodeType>) super.b(placeholderId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
    
    /**
     * Routes to super.b, unlike a(listener) below, which calls super.a. CloudMessaging attaches
     * its bitmap callback through this method.
     */
    public GlideRequestBuilder<TranscodeType> listener(c.b.a.s.g_2<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.b(listener);  
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(j_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(i_2 priority) {
        return (GlideRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(int errorId) {
        return (GlideRequestBuilder<TranscodeType>) super.a(errorId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(boolean isRequired) {
        return (GlideRequestBuilder<TranscodeType>) super.a(isRequired);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(int overrideWidth, int overrideHeight) {
        return (GlideRequestBuilder<TranscodeType>) super.a(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.load.g_2 signature) {
        return (GlideRequestBuilder<TranscodeType>) super.a(signature);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> a(h_2<Y> option,
                                                     Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(Class<?> decodeClass) {
        return (GlideRequestBuilder<TranscodeType>) super.a(decodeClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType>
    a(com.bumptech.glide.load.p.c.j_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.load.l<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(a_2<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }



    /**
     * Returns this instead of the superclass result, as thumbnail, a(Object) and a(String) also
     * do, so later calls keep configuring this instance.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> a(c.b.a.s.g_2<TranscodeType> targetListener) {
        super.a(targetListener);

        return this;
    }

    /**
     * Accepts any k_2 with the same transcode type, not only a GlideRequestBuilder.
     */
    public GlideRequestBuilder<TranscodeType> thumbnail(k_2<TranscodeType> thumbnailRequest) {
        super.a(thumbnailRequest);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(Object model) {
        super.a(model);

        return this;
    }

    /**
     * CloudMessaging passes the bigImage value here; a missing key arrives as null and is passed
     * on unchanged.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> a(String string) {
        super.a(string);

        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.a(resourceId);
    }

}
