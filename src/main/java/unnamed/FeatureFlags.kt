package unnamed

import com.blankj.utilcode.util.SPUtils

/** One-time guides: each is shown until it has been exposed once. */
object FeatureFlags {
    private const val KEY_CUSTOMIZE_ICON_GUIDE = "feature_customize_icon_guide_exposed"
    private const val KEY_THEME_LIST_GUIDE = "feature_theme_list_guide_exposed"
    private const val KEY_THEME_DETAILS_GUIDE = "feature_theme_details_guide_exposed"
    private const val KEY_THEME_HINT = "feature_theme_hint_shown"

    private fun isSet(key: String): Boolean = SPUtils.getInstance().getBoolean(key, false)

    private fun set(key: String) = SPUtils.getInstance().put(key, true)

    /** The customize-icon tutorial is shown until its guide has been exposed. */
    fun isTutorialEnabled(): Boolean = !isSet(KEY_CUSTOMIZE_ICON_GUIDE)

    fun setGuideExposed() = set(KEY_CUSTOMIZE_ICON_GUIDE)

    /** The theme guides (list, then details) stay on until both have been exposed. */
    fun isEnabled(): Boolean = !(isSet(KEY_THEME_LIST_GUIDE) && isSet(KEY_THEME_DETAILS_GUIDE))

    fun setThemeListGuideExposed() = set(KEY_THEME_LIST_GUIDE)

    fun setThemeDetailsGuideExposed() = set(KEY_THEME_DETAILS_GUIDE)

    fun markThemeHintShown() = set(KEY_THEME_HINT)
}
