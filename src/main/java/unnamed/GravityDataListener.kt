/*
 * View callback that receives the loaded list of gravity beans.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import java.util.ArrayList

interface GravityDataListener : BaseView {
    fun onGravityListLoaded(list: ArrayList<GravityBean>)
}
