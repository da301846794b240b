package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.web.WebViewActivity

/** Opens a paid-service H5 page (VIP agreement, renewal terms) at [url] in the app's web page. */
fun startPaidPageH5(context: Context, url: String) {
    val intent = Intent(context, WebViewActivity::class.java)
    intent.putExtra(StringCipher.decode(""), url)
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
