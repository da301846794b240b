/*
 * Shows the pets that are currently active as animated previews above a paged three-column grid of
 * available pets, with a switch that starts or stops them. refreshPetViews rebuilds the previews
 * from PetManager's current views during setup and again whenever a PetRefreshEvent is posted to
 * EventBus. The grid is filled by petPresenter, which calls back onPetsLoaded. fetchPets and
 * onPetsLoaded share pageIndex and pageSize, so each full page moves the index forward for the
 * next load-more request. The click handlers live in the companion object, take the activity as an
 * argument, and are bound in bindClickListeners.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import java.io.FileInputStream
import kotlinx.android.synthetic.main.activity_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.PetListCallback
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.PetRefreshEvent
import unnamed.StringCipher

class PetAct : BaseActivity(), PetListCallback {

    /**
     * Mirrors the switch drawable. updateSwitch sets it from PetManager.petRunning on every
     * refresh, and onSwitchClick flips it.
     */
    private var switchOn = false

    fun isSwitchOn() = switchOn

    fun setSwitchOn(isOn: Boolean) {
        switchOn = isOn
    }

    /**
     * The page number starts at 1. When pageIndex is 1, the next result replaces the list; any
     * higher value appends to it. Only onPetsLoaded advances it, and only after a full page
     * arrives.
     */
    var pageIndex = 1
    var pageSize = 10

    /**
     * The presenter is created lazily, so it is built and attached to this activity on the first
     * fetchPets call, not when the activity is constructed.
     */
    private val petPresenter: PetPresenter by lazy { PetPresenter().attachView(this) }
    private var petAdapter: PetListAdapter = PetListAdapter()

    private fun updateSwitch(isOn: Boolean) {
        switchOn = isOn
        val res =
            if (isOn) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        cbPetSwitch.setBackgroundResource(res)
    }

    private fun refreshPetViews() {
        // All three preview views are hidden first, so dropping from two pets to one or zero
        // leaves no stale preview on screen.
        imgSinglePet.apply { visibility = View.GONE }
        imgDoublePet1.apply { visibility = View.GONE }
        imgDoublePet2.apply { visibility = View.GONE }
        val views = PetManager.getPetViews()
        // Any count other than 1 or 2 makes no preview visible. With three or more views, the
        // no-pet hint below also stays hidden.
        when (views.size) {
            1 -> {
                imgSinglePet.visibility = View.VISIBLE
                val petView = views[0]
                playPetAnimation(imgSinglePet, petView.petBean)
            }
            2 -> {
                imgDoublePet1.visibility = View.VISIBLE
                imgDoublePet2.visibility = View.VISIBLE
                val petView = views[0]
                playPetAnimation(imgDoublePet1, petView.petBean)
                val petView2 = views[1]
                playPetAnimation(imgDoublePet2, petView2.petBean)
            }
        }

        if (views.isEmpty()) {
            clNoPetHint.visibility = View.VISIBLE
            imgOpenPet.setImageResource(R.mipmap.img_open_pet)
        } else {
            clNoPetHint.visibility = View.GONE
            imgOpenPet.setImageResource(R.mipmap.button_manage_pet)
        }
        // The switch state is read back from PetManager, so it follows starts and stops made
        // outside this screen.
        val isRunning = PetManager.petRunning
        updateSwitch(isRunning)
    }

    // Plays the downloaded Lottie animation if present, otherwise shows the preview image
    private fun playPetAnimation(imgView: LottieAnimationView, petBean: PetBean) {
        val file = PetManager.getPetFile(petBean, PetAnimLottie.LEFT_ANIM)
        if (file.exists()) {
            // The same view is reused on every refresh, so any running animation is cancelled
            // before the new composition is loaded.
            imgView.cancelAnimation()
            val input = FileInputStream(file)
            imgView.setAnimation(input, file.absolutePath)
            imgView.playAnimation()
        } else {
            ImageLoader2.with(this).load(petBean.previewImage).into(imgView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in registerListeners.
        EventBus.getDefault().unregister(this)
        imgSinglePet?.cancelAnimation()
        imgDoublePet1?.cancelAnimation()
        imgDoublePet2?.cancelAnimation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetRefreshEvent) {
        refreshPetViews()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.createEvent(
                StringCipher.encode(""),
                StringCipher.encode(""),
                null,
                StringCipher.encode("")
            )
        )
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        // Lays the grid out in three columns.
        petList.layoutManager = GridLayoutManager(this, 3)
        petList.adapter = petAdapter
        refreshPetViews()
    }

    override fun onPetsLoaded(data: ArrayList<PetBean>) {
        // For example, with pageSize 10, a first call returning 10 items replaces the list, marks
        // loading complete and sets pageIndex to 2. A later call returning 4 items appends them
        // and ends load-more, and pageIndex stays at 2.
        if (pageIndex == 1) {
            petAdapter.setList(data)
            // The empty view is only installed when the first page comes back with no items.
            if (data.size == 0) {
                val emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val tvEmptyForWallpaperList =
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tvEmptyForWallpaperList.text = StringCipher.encode("")
                petAdapter.setEmptyView(emptyView)
            }
        } else {
            petAdapter.addData(data)
        }
        // A page shorter than pageSize is treated as the last one, so the adapter stops asking for
        // more.
        if (data.size >= pageSize) {
            petAdapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            petAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadStateChanged(state: Int) {
    }

    companion object {
        private fun loadNextPage(act: PetAct) {
            act.fetchPets()
        }

        private fun onSwitchClick(act: PetAct, view: View) {
            // The new state is the inverse of the current flag. The drawable is updated before
            // PetManager is started or stopped, and a tracking event is sent for each direction.
            val isOn = !act.isSwitchOn()
            act.updateSwitch(isOn)
            if (isOn) {
                EventTracker.track(
                    StringCipher.encode(""), EventTracker.createEvent(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode("")
                    )
                )
                PetManager.startPets()
            } else {
                EventTracker.track(
                    StringCipher.encode(""), EventTracker.createEvent(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode("")
                    )
                )
                PetManager.stopPets()
            }
        }

        private fun onOpenPetClick(act: PetAct, view: View) {
            // When pets are active, this opens the management screen. Otherwise it opens the
            // detail of the first grid item, or does nothing if the grid is still empty.
            if (PetManager.getPetViews().size > 0) {
                EventTracker.track(
                    StringCipher.encode(""), EventTracker.createEvent(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode("")
                    )
                )
                val intent = Intent(act, MyPetAct::class.java)
                act.startActivity(intent)
            } else {
                EventTracker.track(
                    StringCipher.encode(""), EventTracker.createEvent(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode("")
                    )
                )
                val list = act.petAdapter.data
                if (list.size > 0) {
                    PetDetailAct.Launcher.start(act, list[0])
                }
            }
        }

        private fun onPetItemClick(
            act: PetAct,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // The click position is used directly as an index into the adapter's data.
            val data: PetBean = act.petAdapter.data[position]
            EventTracker.track(
                StringCipher.encode(""), EventTracker.createEvent(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    "${data.wallpaperName}"
                )
            )
            PetDetailAct.Launcher.start(act, data)
        }

        private fun onCloseClick(act: PetAct, view: View) {
            act.finish()
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        val act = this
        imgClose.setOnClickListener({ view: View -> onCloseClick(act, view) })
        imgOpenPet.setOnClickListener({ view: View -> onOpenPetClick(act, view) })
        petAdapter.setOnItemClickListener { adapter, view, i ->
            onPetItemClick(act, adapter, view, i)
        }
        cbPetSwitch.setOnClickListener { view: View -> onSwitchClick(act, view) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pet
    }

    /**
     * The request uses the current pageIndex. Calling this again before onPetsLoaded advances the
     * index requests the same page again.
     */
    override fun fetchPets() {
        super.fetchPets()
        petPresenter.requestPets(pageIndex, pageSize)
    }

    override fun registerListeners() {
        super.registerListeners()
        EventBus.getDefault().register(this)
        val act = this
        // Load-more only calls fetchPets, which relies on pageIndex having been advanced after the
        // previous full page.
        petAdapter.loadMoreModule.setOnLoadMoreListener {
            loadNextPage(act)
        }
    }
}
