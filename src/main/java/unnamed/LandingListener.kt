/*
 * BaseView callback that receives the LandingBean once landing data has loaded.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

interface LandingListener : BaseView {
    fun onLandingLoaded(data: LandingBean)
}
