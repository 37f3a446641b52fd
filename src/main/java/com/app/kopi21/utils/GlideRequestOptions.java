package com.app.kopi21.utils;

import android.graphics.Bitmap;

import c.b.a.i_2;
import c.b.a.s.a_2;
import c.b.a.s.h_2;

import com.bumptech.glide.load.l;
import com.bumptech.glide.load.n.j_2;

/**
 * This is a extension of RequestOptions class that returns its own type.
 */
public final class GlideRequestOptions extends h_2 implements Cloneable {

    /**
     * Unlike the other overrides, this ignores the superclass result and returns this instance.
     */
    @Override
    public GlideRequestOptions H() {
        super.H();
        return (GlideRequestOptions) this;
    }

    /**
     * The remaining overrides add no behaviour; they only narrow the return type so chained calls
     * keep GlideRequestOptions. Each cast throws ClassCastException unless the superclass returns
     * an instance of this class.
     */
    @Override
    public GlideRequestOptions I() {
        return (GlideRequestOptions) super.I();
    }

    @Override
    public GlideRequestOptions J() {
        return (GlideRequestOptions) super.J();
    }

    @Override
    public GlideRequestOptions K() {
        return (GlideRequestOptions) super.K();
    }

    /**
     * The cast relies on the superclass clone keeping the runtime class, as Object.clone does.
     */
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public  GlideRequestOptions b(boolean doNotAnimate) {
        return (GlideRequestOptions) super.b(doNotAnimate);
    }

    @Override
    public  GlideRequestOptions b(int placeholderId) {
        return (GlideRequestOptions) super.b(placeholderId);
    }

    @Override
    public  GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public  GlideRequestOptions a(float sizeMultiplier) {
        return (GlideRequestOptions) super.a(sizeMultiplier);
    }

    @Override
    public  GlideRequestOptions a(j_2 strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @Override
    public  GlideRequestOptions a(i_2 priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    @Override
    public  GlideRequestOptions a(int errorId) {
        return (GlideRequestOptions) super.a(errorId);
    }

    @Override
    public  GlideRequestOptions a(boolean isRequired) {
        return (GlideRequestOptions) super.a(isRequired);
    }

    @Override
    public  GlideRequestOptions a(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.a(overrideWidth, overrideHeight);
    }

    @Override
    public  GlideRequestOptions a(com.bumptech.glide.load.g_2 signature) {
        return (GlideRequestOptions) super.a(signature);
    }

    /**
     * option and value share Y, so a value of the wrong type fails to compile.
     */
    @Override
    public  <Y> GlideRequestOptions a(com.bumptech.glide.load.h_2<Y> option,
                                       Y value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    @Override
    public  GlideRequestOptions a(Class<?> decodeClass) {
        return (GlideRequestOptions) super.a(decodeClass);
    }

    @Override
    public  GlideRequestOptions a(com.bumptech.glide.load.p.c.j_2 strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @Override
    public  GlideRequestOptions a(l<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    @Override
    public  GlideRequestOptions a(a_2<?> option) {
        return (GlideRequestOptions) super.a(option);
    }
}
