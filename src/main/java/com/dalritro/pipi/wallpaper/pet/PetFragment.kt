/*
 * Shows a paged three-column grid of pets and a preview area for the pets that PetManager
 * currently holds, with a toggle that starts or stops them. requestPetPage asks PetPresenter for
 * the current page. Results come back through onPetsLoaded, the PetListCallback method this
 * fragment implements, which fills the adapter and decides whether more pages may load. The
 * preview area and toggle are rebuilt by refreshPetViews whenever a PetUpdateEvent or
 * PetRefreshEvent arrives on EventBus. The fragment registers with EventBus in initEvent and
 * unregisters in onDestroy.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import java.io.FileInputStream
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.PetListCallback
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.PetRefreshEvent
import unnamed.PetUpdateEvent
import unnamed.StringCipher

class PetFragment : BaseFragment(), PetListCallback {

    /**
     * The 1-based number of the next page to request. onPetsLoaded advances it only after a full
     * page, and page 1 means the list is replaced rather than appended.
     */
    var page = 1
    /**
     * Sent to the presenter as the page size, and also the threshold: a result shorter than this
     * ends load-more.
     */
    var pageSize = 10

    /**
     * Created and attached to this fragment on first use, which is the first requestPetPage.
     */
    private val petPresenter by lazy {
        PetPresenter().attach(this)
    }

    private var adapter = PetListAdapter()

    /**
     * Cancelling first stops whatever the reused view was playing before the new composition
     * loads. The file's absolute path is passed as the Lottie cache key.
     */
    private fun loadPetAnimation(view: LottieAnimationView, bean: PetBean) {
        val animFile = PetManager.getPetFile(bean, PetAnimLottie.LEFT_ANIM)
        if (animFile.exists()) {
            view.cancelAnimation()
            view.setAnimation(FileInputStream(animFile), animFile.absolutePath)
            view.playAnimation()
        } else {
            // No Lottie file yet: show the static preview image instead
            ImageLoader2.withFragment(this)
                .load(bean.previewImage)
                .into(view)
        }
    }

    /**
     * Mirrors the cbPetSwitch toggle; refreshPetViews resyncs it from PetManager.petRunning.
     */
    var switchOn = false

    /**
     * The toggle is flipped before PetManager is told, so the button image changes even while pets
     * are starting or stopping.
     */
    private fun onSwitchClick(fragment: PetFragment, view: View) {
        val newState = !fragment.switchOn
        fragment.updateSwitchState(newState)
        if (newState) {
            EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")))
            PetManager.startPets()
        } else {
            EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")))
            PetManager.stopPets()
        }
    }

    /**
     * Keeps the field and the button background in step. requireView throws if the fragment has no
     * view.
     */
    private fun updateSwitchState(on: Boolean) {
        switchOn = on
        val imgId = if (on) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        requireView().findViewById<TextView>(R.id.cbPetSwitch).setBackgroundResource(imgId)
    }

    /**
     * Runs as the load-more callback; page was already advanced by the previous onPetsLoaded, so
     * this fetches the next page.
     */
    private fun loadPetsWhenReady(fragment: PetFragment) {
        fragment.requestPetPage()
    }

    private fun onPetItemClick(fragment: PetFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes adapter.data directly, and the item's name is sent as the last tracking
        // parameter.
        val bean = fragment.adapter.data[position]
        EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), bean.wallpaperName.toString()))
        PetDetailAct.start(fragment.requireContext(), bean)
    }

    /**
     * With at least one active pet this opens MyPetAct. Otherwise it opens the detail of the first
     * listed pet, and does nothing if the list is still empty.
     */
    private fun onOpenPetClick(fragment: PetFragment, view: View) {
        if (PetManager.getPetViews().size > 0) {
            EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")))
            fragment.startActivity(Intent(fragment.requireContext(), MyPetAct::class.java))
        } else {
            EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")))
            val dataList = fragment.adapter.data
            if (dataList.size > 0) {
                val bean = dataList[0]
                PetDetailAct.start(fragment.requireContext(), bean)
            }
        }
    }

    /**
     * All three preview slots are hidden first, so a slot left over from an earlier count never
     * stays visible.
     */
    private fun refreshPetViews() {
        requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet).setVisibility(View.GONE)
        requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1).setVisibility(View.GONE)
        requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2).setVisibility(View.GONE)
        val views: List<PetView4Float> = PetManager.getPetViews()
        // Only counts of one and two fill slots. For example, two views put views[0] in
        // imgDoublePet1 and views[1] in imgDoublePet2; three or more leave every slot hidden.
        when (views.size) {
            1 -> {
                requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet).setVisibility(View.VISIBLE)
                val single = views[0]
                loadPetAnimation(requireView().findViewById(R.id.imgSinglePet), single.petBean)
            }
            2 -> {
                requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1).setVisibility(View.VISIBLE)
                requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2).setVisibility(View.VISIBLE)
                val left = views[0]
                loadPetAnimation(requireView().findViewById(R.id.imgDoublePet1), left.petBean)
                val right = views[1]
                loadPetAnimation(requireView().findViewById(R.id.imgDoublePet2), right.petBean)
            }
        }
        // Only zero pets shows the hint and the open-pet image. Any other count, including more
        // than two, shows the manage button.
        if (views.size == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoPetHint).setVisibility(View.VISIBLE)
            requireView().findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.img_open_pet)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clNoPetHint).setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.button_manage_pet)
        }
        updateSwitchState(PetManager.petRunning)
    }

    override fun getLayoutId() = R.layout.fragment_pet

    override fun initRecyclerView() {
        super.initRecyclerView()
        val petList = requireView().findViewById<RecyclerView>(R.id.petList)
        // Three items per row.
        petList.setLayoutManager(GridLayoutManager(requireContext(), 3))
        petList.setAdapter(adapter)
    }

    override fun initClickListeners() {
        super.initClickListeners()
        val fragment = this@PetFragment
        requireView().findViewById<ImageView>(R.id.imgOpenPet).setOnClickListener { view ->
            onOpenPetClick(fragment, view)
        }
        requireView().findViewById<TextView>(R.id.cbPetSwitch).setOnClickListener { view ->
            onSwitchClick(fragment, view)
        }
    }

    override fun initAdapterListener() {
        super.initAdapterListener()
        val fragment = this@PetFragment
        adapter.setOnItemClickListener { adapter, view, position ->
            onPetItemClick(fragment, adapter, view, position)
        }
    }

    override fun onPageChanged(pageIndex: Int) {
    }

    /**
     * Being sticky, an update posted before registration is still delivered when the fragment
     * registers. Removing it afterwards stops it from being delivered again on a later
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetUpdateEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        refreshPetViews()
    }

    /**
     * Not sticky, so this is only received while the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetRefreshEvent) {
        refreshPetViews()
    }

    override fun initEvent() {
        super.initEvent()
        EventBus.getDefault().register(this)
        val fragment = this@PetFragment
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadPetsWhenReady(fragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view may already be gone, so each cancel is skipped when it is null.
        EventBus.getDefault().unregister(this)
        view?.findViewById<LottieAnimationView>(R.id.imgSinglePet)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.imgDoublePet1)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.imgDoublePet2)?.cancelAnimation()
    }

    /**
     * Page 1 replaces the list and later pages append to it. For example, with pageSize 10, a
     * first page of 10 items completes and moves page to 2. A second page of 4 items is appended
     * and calls loadMoreEnd, leaving page at 2.
     */
    override fun onPetsLoaded(dataList: ArrayList<PetBean>) {
        if (page == 1) {
            adapter.setList(dataList)
            // The empty view is set only when the first page comes back empty.
            if (dataList.size == 0) {
                val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).setText(StringCipher.encode(""))
                adapter.setEmptyView(view)
            }
        } else {
            adapter.addData(dataList)
        }
        if (dataList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
            return
        }
        adapter.loadMoreModule.loadMoreEnd()
    }

    /**
     * Sends the current page and pageSize. The list is expected back through onPetsLoaded.
     */
    override fun requestPetPage() {
        super.requestPetPage()
        petPresenter.requestPetList(page, pageSize)
    }
}
