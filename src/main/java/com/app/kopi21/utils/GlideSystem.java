package com.app.kopi21.utils;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Empty subclass; all behaviour is inherited from AppGlideModule.
 */
public class GlideSystem extends AppGlideModule {
}
