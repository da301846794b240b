package unnamed

import androidx.fragment.app.Fragment

/** One tab of the main screen: its page, title and icons (normal / selected). */
class TabBean(
    val title: String,
    val iconRes: Int,
    val selectedIconRes: Int,
    val fragment: Fragment?
)
