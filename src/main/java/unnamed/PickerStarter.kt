package unnamed

import android.net.Uri
import androidx.fragment.app.Fragment
import com.luck.picture.lib.entity.LocalMedia

/** Starts cropping a picked image: from the picker's fragment, source to output, with the request code to answer. */
fun interface PickerStarter {
    fun start(fragment: Fragment, sourceUri: Uri?, outputUri: Uri?, medias: ArrayList<LocalMedia?>?, requestCode: Int)
}
