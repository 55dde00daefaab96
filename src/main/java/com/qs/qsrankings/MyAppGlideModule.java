/*
 * Declares the app's Glide module so Glide's annotation processor generates the app's API.
 */
package com.qs.qsrankings;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule{
}
