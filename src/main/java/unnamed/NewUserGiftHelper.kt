/*
 * Stateless facade in which every method passes its argument, if any, to one NewUserGiftManage
 * call under a different name; for example, loadGiftData invokes onIdle and resetGiftState invokes
 * dismissFreeReward.
 */
package unnamed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

object NewUserGiftHelper {
    fun bindRecyclerView(view: RecyclerView) {
        NewUserGiftManage.attachToRecyclerView(view)
    }

    fun resetGiftState() {
        NewUserGiftManage.dismissFreeReward()
    }

    fun showGiftDialog() {
        NewUserGiftManage.scheduleFreeRewardShow()
    }

    fun attachGiftView(view: View) {
        NewUserGiftManage.showGiftEntry(view)
    }

    fun loadGiftData() {
        NewUserGiftManage.onIdle()
    }

}
