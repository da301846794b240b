package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.detail.interfaces.BaseLifecycleReceiver

/** View side of the wallpaper detail page; follows the activity's lifecycle. */
interface DetailContract : BaseLifecycleReceiver {

    fun setPresenter(presenter: LifecycleReceiverInterface)

    /** builds the page inside [activity] */
    fun attach(activity: AppCompatActivity)

    /** the presenter got a new list: rebuild the pager */
    fun refreshData()
}
