/*
 * Shows the charge animation inside an activity instead of an overlay window: addChargeView puts
 * ChargeManager's float view onto the activity's decor view, starts wallpaper playback and sets
 * the shared isAttached flag, while pause and resume forward to ChargeManager's player. The
 * fragment listens on the default EventBus, and each IntBox event finishes the host activity;
 * onDetach pauses playback, clears isAttached and unregisters.
 */
package com.dalritro.pipi.wallpaper.charge

import android.view.ViewGroup
import com.talratra.guang.base.BaseFragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.IntBox
import unnamed.StringCipher

class ChargeFragment : BaseFragment() {

    override fun onDetach() {
        super.onDetach()
        Tag.log(StringCipher.decrypt(""))
        ChargeManager.pausePlayer()
        isAttached = false
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntBox) {
        Tag.log(StringCipher.decrypt(""))
        requireActivity().finish()
    }

    override fun getLayoutId(): Int = R.layout.fragment_charge

    override fun onPause() {
        super.onPause()
        ChargeManager.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        ChargeManager.resumePlayback()
    }

    override fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    override fun addChargeView() {
        val rock: ViewGroup = requireActivity().window.decorView as ViewGroup
        rock.addView(ChargeManager.createFloatView(requireContext()))
        ChargeManager.playWallpaper(requireContext())

        isAttached = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Shared across all instances; it is true from addChargeView until onDetach.
         */
        var isAttached = false
    }
}
