/*
 * Drives the profile page: avatar, name, VIP texts, a case-number label and rows for settings, app
 * switching, VIP and customer service. initData first restores a cached login document from
 * SPUtils into AppStateManager.loginInfo and the views, then registers with EventBus. A
 * LoginEvent, delivered on the main thread, either shows and caches the new document or clears the
 * cache and resets the views. A UserInfoEvent updates the VIP texts, and each resume asks
 * AppStateManager to refresh user info. The EventBus registration made in initData is released in
 * onDestroy.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupOnClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

import kotlinx.android.synthetic.main.layout_fragment_mine_nature.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AccountHolder
import unnamed.AdReporter
import unnamed.AppStateManager
import unnamed.CaseNumbers
import unnamed.DialogHelper
import unnamed.Document
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.LinkLauncher
import unnamed.LoginEvent
import unnamed.PageContract
import unnamed.StringCipher
import unnamed.UserInfoEvent

/**
 * Registers this fragment under the path so ARouter can look it up and create it.
 */
@Route(path = "/nature/NatureMineFragment")
class NatureMineFragment : BaseFragment(), PageContract {
    var viewPagerAdapter: ViewPagerFragmentAdapter? = null


    /**
     * 重置头像和名字
     */
    private fun resetUserInfoViews() {
        // With no load URL, the image view shows only the placeholder head picture; this is the
        // logged-out look used when a LoginEvent fails.
        ImageLoader2.with(this)
                .placeholder(R.mipmap.ic_mine_default_head_pic)
                .into(imgMineHead)
        tvMineName.text = StringCipher.encode("")
    }


    private fun loadUserInfo() {
        // TextUtils.isEmpty covers both a missing and a blank value, so with no cached JSON
        // nothing changes and the views keep their layout defaults.
        val json = SPUtils.getInstance().getString(StringCipher.encode(""))
        if (!TextUtils.isEmpty(json)) {
            val info = GsonUtils.fromJson(json, Document::class.java)
            Tag.log(StringCipher.encode("") + info)
            // Publishing the restored document lets other code see the cached login state before
            // any LoginEvent arrives.
            AppStateManager.loginInfo = info
            applyUserInfo(info)
        }
    }


    /**
     * A null info or null attributes gives an empty name and skips the image load, so the previous
     * avatar stays. The avatar URL comes from attributes.summary.
     */
    private fun applyUserInfo(info: Document?) {
        val avatarUrl = info?.attributes?.summary
        val name = info?.attributes?.name
        tvMineName.text = name ?: ""
        if (null != avatarUrl) {
            ImageLoader2.with(requireContext())
                    .load(avatarUrl).into(imgMineHead)
        }
    }


    override fun onPageSelected(position: Int) {
    }


    /**
     * Positions 0 to 3 each pick their own type value; any other position keeps the initial value.
     * The chosen type goes into the intent as a string extra.
     */
    private fun createWallPaperListIntent(position: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)

        var type: String = StringCipher.encode("")
        when (position) {
            0 -> {
                type = StringCipher.encode("")
            }
            1 -> {
                type = StringCipher.encode("")
            }
            2 -> {
                type = StringCipher.encode("")
            }
            3 -> {
                type = StringCipher.encode("")
            }
        }

        intent.putExtra(StringCipher.encode(""), type)
        return intent
    }


    /**
     * Pairs with the register call in initData, so events stop reaching this fragment once it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * On success the document is shown first and then cached as JSON through SPUtils. On failure
     * the shared login info, the cached entry and both views are cleared before a toast is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isSuccess) {
            val document = event.document
            applyUserInfo(document)

            val json = GsonUtils.toJson(document)
            Tag.log(StringCipher.encode("") + json)
            SPUtils.getInstance().put(StringCipher.encode(""), json)
        } else {
            // 清除信息
            AppStateManager.loginInfo = null
            SPUtils.getInstance().remove(StringCipher.encode(""))
            resetUserInfoViews()
            ToastUtils.showShort(StringCipher.encode(""))
        }

    }

    /**
     * The cached info is loaded before registering, so any LoginEvent received afterwards
     * overwrites the restored state rather than being overwritten by it.
     */
    override fun initData() {
        super.initData()
        loadUserInfo()
        EventBus.getDefault().register(this)
    }

    override fun onResumeRefresh() {
        super.onResumeRefresh()
        AppStateManager.refreshUserInfo()
    }

    override fun initView() {
        super.initView()
        // The VIP row is hidden when AppStateManager reports the channel as verified, and visible
        // otherwise.
        clMineVip.visibility = if (AppStateManager.isChannelVerified()) View.GONE else View.VISIBLE
        // A mobile number equal to the fixed comparison value gets the test case number; every
        // other value, including null, gets the default one.
        tvCaseView.text = if (AccountHolder.mobile == StringCipher.encode("")) {
            CaseNumbers.testCaseNumber()
        } else {
            CaseNumbers.defaultCaseNumber()
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()

        // 头像
        gpMineLogin.setGroupOnClickListener {
            // 未登陆才可以点击
            if (!AppStateManager.hasLoginInfo()) {
                // The click is tracked and the login dialog opened only while AppStateManager has
                // no login info; once logged in, tapping the avatar group does nothing.
                EventTracker.track(StringCipher.encode(""),
                        EventTracker.buildEvent(StringCipher.encode(""), StringCipher.encode(""),
                                StringCipher.encode(""), StringCipher.encode("")))
                DialogHelper.DialogBuilder(requireContext())
                        .setView(LoginDialog(requireContext()))
                        .show()
            }
        }

        // 设置页
        clSet.setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }

        // 会员项
        clMineVip.setOnClickListener {
            EventTracker.track(StringCipher.encode(""),
                    EventTracker.buildEvent(StringCipher.encode(""), StringCipher.encode(""),
                            StringCipher.encode(""), StringCipher.encode("")))
            // The report carries the page it came from through EventHelper.fromPage, set inside
            // apply before the call.
            AdReporter.report(requireContext(), EventHelper().apply {
                fromPage = StringCipher.encode("")
            })
        }

        // 应用开关
        clSwitch.setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }

        // 客服
        clMineQQ.setOnClickListener {
            LinkLauncher.open(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        // A null userInfo is ignored. vip equal to 0 shows fixed texts; any other value shows the
        // server-provided vipDoc as the info line.
        event.userInfo?.let {
            if (it.vip == 0) {
                tvVipInfo.text = StringCipher.encode("")
                tvVipGuide.text = StringCipher.encode("")
            } else {
                tvVipInfo.text = it.vipDoc
                tvVipGuide.text = StringCipher.encode("")
            }
        }
    }

    override fun getLayoutId() = R.layout.layout_fragment_mine_nature


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
