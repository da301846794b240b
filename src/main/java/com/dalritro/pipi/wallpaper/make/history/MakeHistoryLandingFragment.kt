/*
 * A landing page that lists make history. requestData fetches the landing detail first, and once
 * onLandingLoaded stores it, later requests load the list page directly. Each listed item is given
 * the stored landing's elementGroup before the list reaches the base fragment.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.util.Log
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import unnamed.LandingListener
import unnamed.StringCipher

class MakeHistoryLandingFragment : LandingItemFragment(), LandingListener {
    private var landingBean: LandingBean? = null

    override fun initPresenter() {
        super.initPresenter()
        // Registering as landingView is what routes onLandingLoaded and onLandingListLoaded back
        // to this fragment.
        presenter.landingView = this
    }

    override fun requestData() {
        if (landingBean != null) {
            presenter.requestLandingList(page)
        } else {
            presenter.requestLandingDetail()
        }
    }

    override fun onLandingLoaded(landingBean: LandingBean) {
        this.landingBean = landingBean
        presenter.requestLandingList(page)

    }

    override fun onLandingListLoaded(landingList: ArrayList<LandingBean>) {
        Log.e(StringCipher.encode(""), StringCipher.encode(""))
        val finalList = arrayListOf<LandingBean>()
        landingList.forEach {
            // The !! relies on onLandingLoaded having run before any list arrives, which
            // requestData's ordering ensures for the requests it makes.
            it.elementGroup = landingBean!!.elementGroup
            finalList += it
        }
        Log.e(StringCipher.encode(""), StringCipher.encode(""))
        super.onLandingListLoaded(finalList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
