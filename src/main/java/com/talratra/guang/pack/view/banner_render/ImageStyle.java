package com.talratra.guang.pack.view.banner_render;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** How a banner image takes its height: 1 a portrait image gets the 16:9 height, 2 the image's own ratio. */
@IntDef({ImageStyle.FIXED_16_9, ImageStyle.ORIGINAL})
@Retention(RetentionPolicy.SOURCE)
public @interface ImageStyle {
    int FIXED_16_9 = 1;
    int ORIGINAL = 2;
}
