package unnamed

import android.content.Context

/** The confirm/guide dialogs' builder: the same XPopup options as [DialogHelper.DialogBuilder]. */
object ConfirmDialogBuilder {

    class DialogBuilder(context: Context?) : DialogHelper.DialogBuilder(context)
}
