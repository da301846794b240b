package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.web.WebViewActivity

/**
 * Opens the tutorial pages (theme, widget, lock, permission guides), shown in [WebViewActivity],
 * and the community links.
 */
object ActivityNavigator {

    /** Starts the tutorial page; [fullScreen] is passed on as an extra. */
    @JvmStatic
    @JvmOverloads
    fun openGuide(context: Context, fullScreen: Boolean = false) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra(StringCipher.decode(""), fullScreen)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    @JvmOverloads
    fun startGuide(context: Context, fullScreen: Boolean = false) = openGuide(context, fullScreen)

    @JvmStatic
    fun navigate(context: Context) = openGuide(context)

    @JvmStatic
    fun navigateTo(context: Context) = openGuide(context)

    @JvmStatic
    fun launch(context: Context) = openGuide(context)

    @JvmStatic
    fun start(context: Context) = openGuide(context)

    @JvmStatic
    fun goToLauncher(context: Context) = openGuide(context)

    @JvmStatic
    fun openWidgetSetting(context: Context) = openGuide(context)

    @JvmStatic
    fun openMessageCenter(context: Context) = openGuide(context)

    @JvmStatic
    fun navigateToFloatGuide(context: Context) = openGuide(context)

    @JvmStatic
    fun navigateToAccessibleGuide(context: Context) = openGuide(context)

    @JvmStatic
    fun navigateToWebView(context: Context, fullScreen: Boolean) = openGuide(context, fullScreen)

    @JvmStatic
    fun navigateToThemeDetailsTutorial(context: Context, fullScreen: Boolean) = openGuide(context, fullScreen)

    /** Opens the community link of [type] (QQ group and the like). */
    @JvmStatic
    fun openMiniProgramto(activity: Activity, type: LinkType) {
        LinkLauncher.launch(activity, type)
    }
}
