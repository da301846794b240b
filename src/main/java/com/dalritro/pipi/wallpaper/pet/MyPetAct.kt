/*
 * Shows the user's pets in a three-column grid and adds a pet when its cell is tapped. requestData
 * refreshes pet state and asks the presenter to load the list. The presenter answers through
 * showPetList, which hides the no-network panel and fills the adapter, or through showNoNetView,
 * which shows that panel. Tapping the panel retries, with a one-second debounce. A PetEvent from
 * EventBus rebinds every row, so each cell's in-use labels follow the pet changes.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.DebouncingUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_my_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.MyPetView
import unnamed.PetEvent
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.StringCipher

/**宠物列表 */
class MyPetAct : BaseActivity(), MyPetView {

    //适配器
    var adapter:MyPetAdapter =  MyPetAdapter()
    /**
     * Attached to this activity in registerPresenter, and it sends its results back through
     * showPetList or showNoNetView.
     */
    var  presenter= PetPresenter()

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in registerPresenter, so the bus stops holding and calling
        // a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: PetEvent) {
        // Rebinds all rows so that the in-use labels, which the adapter computes from PetManager's
        // current pets, match the new state.
        adapter.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so a tracking event is recorded each time the screen becomes
        // visible again.
        EventTracker.trackEvent(StringCipher.decode(""), EventTracker.buildEvent(StringCipher.decode(""), StringCipher.decode(""), action = StringCipher.decode("")))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_pet
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Three cells per row.
        rcvMyPetList.layoutManager = GridLayoutManager(this, 3)
        rcvMyPetList.adapter = adapter
    }

    override fun showPetList(list: ArrayList<PetBean>) {
        AppStateManager.loginInfo()
        clNoNetRoot.visibility = View.GONE
        // Replaces the whole list rather than appending to it.
        adapter.setNewData(list)
    }

    override fun initListeners() {
        super.initListeners()

        imgClose.setOnClickListener {
            finish()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            var item = this@MyPetAct.adapter.data.get(position)
            // Appending an empty string turns the nullable pet name into a String for the tracking
            // event.
            EventTracker.buildEvent(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), item.wallpaperName + "").let {

                EventTracker.trackEvent(StringCipher.decode(""),
                    it
                )
            }
            // Passes the activity as context, together with the tapped pet.
            PetManager.requestAddPet(this, item)
        }
        clNoNetRoot.setOnClickListener {
            //快速点击检查(间隔阈值1s)
            if (DebouncingUtils.isValid(clNoNetRoot, 1000)) {
                // Reloads through the same path as the first load.
                requestData()
            }
        }
    }

    override fun requestData() {
        super.requestData()
        // Pet state is refreshed before the list request goes out.
        AppStateManager.refreshPetState()
        presenter.loadPetList()
    }

    override fun showNoNetView(errorCode: Int) {
        AppStateManager.loginInfo()
        clNoNetRoot.visibility = View.VISIBLE
    }

    override fun registerPresenter() {
        super.registerPresenter()
        EventBus.getDefault().register(this)
        presenter.attachView(this)
    }
}
