/*
 * Empty Glide application module that enables Glide's generated configuration.
 */
package com.example.threelibrary;

import com.bumptech.glide.module.AppGlideModule;

public class GlideCache extends AppGlideModule {

}
