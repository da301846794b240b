/*
 * Drives the profile page: user name, avatar, a case number, and entry points to settings, app
 * switching and a customer-service link. On data init it reads a saved login record from
 * SharedPreferences, parses the JSON into a Document, hands it to AppStateManager and shows it. It
 * then subscribes to the default EventBus. Each LoginEvent either saves and shows the new result
 * or clears the saved record and resets the view. Subscribing happens in initData and
 * unsubscribing in onDestroy, so the subscription outlives the view itself.
 */
package com.aldara.aestheticism.nature

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupOnClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

import kotlinx.android.synthetic.main.qumei_fragment_nature_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AccountHolder
import unnamed.AppStateManager
import unnamed.CaseNumbers
import unnamed.Document
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.LinkLauncher
import unnamed.LoginEvent
import unnamed.PageContract
import unnamed.StringCipher

class QuMeiNatureMineFragment : BaseFragment(), PageContract {

    override fun getLayoutId(): Int {
        return R.layout.qumei_fragment_nature_mine
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The avatar URL comes from attributes.summary. A null result or null attributes gives an
     * empty name and skips the image load, so whatever head image was already shown stays.
     */
    private fun bindUserInfo(result: Document?) {
        val avatar = result?.attributes?.summary
        val name = result?.attributes?.name
        tvMineName.text = name ?: ""
        if (avatar != null) ImageLoader2.with(requireContext()).load(avatar).into(imgMineHead)
    }

    private fun openAppSwitch(view: View) {
        startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
    }

    private fun openQqService(view: View) {
        LinkLauncher.openLink(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
    }

    private fun onLoginClick(view: View) {
        // Only users without login info reach the tracking call and the login dialog; a tap from a
        // logged-in user does nothing.
        if (!AppStateManager.hasLoginInfo()) {
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.copy(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
            DialogHelper.DialogBuilder(requireContext())
                .setCustomView(LoginDialog(requireContext()))
                .show()
        }
    }

    private fun loadUserInfo() {
        val userData = SPUtils.getInstance().getString(StringCipher.encode(""))
        // TextUtils.isEmpty treats both null and an empty string as "no record", so nothing is
        // parsed and the layout's default name and image remain.
        if (!TextUtils.isEmpty(userData)) {
            val result = GsonUtils.fromJson(userData, Document::class.java)
            Tag.log(StringCipher.encode("") + result)
            // Global login state is set before binding, so other readers of AppStateManager see
            // the same user the page shows.
            AppStateManager.setLoginInfo(result)
            bindUserInfo(result)
        }
    }

    private fun showDefaultUserInfo() {
        ImageLoader2.with(this).placeholder(R.mipmap.vlpm).into(imgMineHead)
        tvMineName.text = StringCipher.encode("")
    }

    private fun openSettings(view: View) {
        startActivity(Intent(requireContext(), SettingsActivity::class.java))
    }

    override fun initListener() {
        super.initListener()

        gpMineLogin.setGroupOnClickListener { onLoginClick(it) }
        clSet.setOnClickListener { openSettings(it) }
        clSwitch.setOnClickListener { openAppSwitch(it) }
        clMineQQ.setOnClickListener { openQqService(it) }
    }

    override fun initData() {
        super.initData()
        loadUserInfo()
        // A plain subscriber only gets events posted after this point, so the stored record loaded
        // above is the only source of state before registration.
        EventBus.getDefault().register(this)
    }


    /**
     * MAIN delivery keeps the view updates below on the UI thread, whichever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // On login the result is written back as JSON under the same kind of encoded key that
        // loadUserInfo reads, so the next initData can restore it.
        if (event.isLogin) {
            val result = event.loginResult
            bindUserInfo(result)
            val s = GsonUtils.toJson(result)
            Tag.log(StringCipher.encode("") + "$s")

            SPUtils.getInstance().put(StringCipher.encode(""), s)
        } else {
            // Logout clears both the global state and the stored record before showing the
            // placeholder avatar and default name, so a later loadUserInfo finds nothing to
            // restore.
            AppStateManager.setLoginInfo(null)
            SPUtils.getInstance().remove(StringCipher.encode(""))
            showDefaultUserInfo()
            ToastUtils.showShort(StringCipher.encode(""))
        }
    }

    override fun refreshData() {
        super.refreshData()
        AppStateManager.bodyType()
    }

    override fun updateCaseNumber() {
        super.updateCaseNumber()
        // Whether the current user ID equals an encoded value decides between the guest case
        // number and the user case number.
        tvCaseView.text = if (AccountHolder.getUserId() == StringCipher.encode(""))
            CaseNumbers.getGuestCaseNumber()
        else CaseNumbers.getUserCaseNumber()
    }

    /**
     * Indexes 0 to 3 each pick their own encoded value, and any other index, negative ones
     * included, falls back to the else branch. The chosen value is passed to WallPaperListActivity
     * as an intent extra.
     */
    private fun getWallPaperListIntent(index: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        val s = when (index) {
            0 -> StringCipher.encode("")
            1 -> StringCipher.encode("")
            2 -> StringCipher.encode("")
            3 -> StringCipher.encode("")
            else -> {
                StringCipher.encode("")
            }
        }
        intent.putExtra(StringCipher.encode(""), s)
        return intent
    }

    var viewPagerAdapter: ViewPagerFragmentAdapter? = null

    override fun onPageSelected(position: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initData; leaving it out would let the bus keep a
        // reference to a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }
}
