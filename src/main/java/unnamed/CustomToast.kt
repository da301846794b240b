package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast

/** A toast showing the app's own layout [layoutRes], centred. */
class CustomToast(private val context: Context, private val layoutRes: Int) {

    @Suppress("DEPRECATION")
    fun show() {
        Toast(context.applicationContext).apply {
            view = LayoutInflater.from(context).inflate(layoutRes, null)
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    }
}
