package com.talratra.guang.pack.view.banner_render;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** How a banner's video view is fitted: 0 the container height follows the video, 1 the video is resized. */
@IntDef({VideoMode.ADJUST_HEIGHT, VideoMode.ADJUST_SIZE})
@Retention(RetentionPolicy.SOURCE)
public @interface VideoMode {
    int ADJUST_HEIGHT = 0;
    int ADJUST_SIZE = 1;
}
