package com.dalritro.pipi.wallpaper.base.bean

/**
 * Pages of the app. [id] travels in intents (PageTagHelper.putPageTag / fromId), [des] names the page
 * for page-to-page hand-over (EventHelper.fromPage), [info] is the page label sent with analytics events;
 * both are the constant's name.
 * [ext] is an extra value a caller may attach (e.g. the entry type of the video community).
 */
enum class PageTag(val id: Int) {
    UNKNOWN(0),
    AUTHOR_VIEW(1),
    CHARGE_ANIM(2),
    COLLECT(3),
    DAY_RECOMMEND(4),
    DESKTOP_ISLAND(5),
    DYNAMIC_DETAIL(6),
    GUEST(7),
    HOME_DYNAMIC_TAB(8),
    INTERACT_SELECTION(9),
    KEYWORDS_VIEW(10),
    LAUNCH(11),
    LOCK_SETTING_PARAMETER(12),
    MAIN(13),
    MAKE_FOR_MINE(14),
    MINE(15),
    SEARCH(16),
    SET_RECORD(17),
    STATIC_DETAIL(18),
    SUBJECT(19),
    SUBJECT_DETAIL_LIST(20),
    SUPER_WIDGET(21),
    TEXT_LOCK_LIST_VIEW(22),
    TOUCH_WALLPAPER_DETAIL(23),
    TOUCH_WALLPAPER_LIST(24),
    TOUCH_WALLPAPER_TAB(25),
    TRANSPARENT(26),
    VIDEO_COMMUNITY(27);

    val des: String
        get() = name

    val info: String
        get() = name

    var ext: Int = 0
}
