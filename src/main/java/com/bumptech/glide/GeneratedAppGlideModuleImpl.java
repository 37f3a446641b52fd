/*
 * Connects Glide's startup to the app's GlideSystem module. Each setup hook Glide calls (options,
 * component registration, the manifest parsing switch) is forwarded to one GlideSystem built in
 * the constructor. No module classes are excluded, and the request manager factory makes every
 * RequestManager a GlideRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.app.kopi21.utils.GlideRequestManager;
import com.app.kopi21.utils.GlideSystem;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in place of Glide's annotation processor: Glide loads this class by name,
 * so GlideSystem is the app's module and every RequestManager is a GlideRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final GlideSystem appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideSystem();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference must match RequestManagerFactory's build signature, so Glide's
        // own arguments go straight to GlideRequestManager.
        return GlideRequestManager::new;
    }
}
