/*
 * Registers the app's Glide module through @GlideModule so Glide's annotation processor can
 * generate its API, while applyOptions keeps every default by only calling super.
 */
package com.fenvatix.bbnladmin.fofiservices.myglide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class SampleGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }
}
