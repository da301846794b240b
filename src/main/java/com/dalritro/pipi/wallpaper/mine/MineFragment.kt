/*
 * Runs the profile tab. It shows the stored login's name and avatar, reacts to login, logout and
 * user-info events from EventBus, and sends taps to other screens, outside links or an ad report.
 * onEnter first binds any cached login from AppStateManager and then registers for events, and
 * onDestroy unregisters. A login event rebinds the header and saves the login as JSON through
 * SPUtils, while a logout clears AppStateManager.loginInfo, removes that preference and restores
 * the default avatar. Every view lookup goes through requireView() or requireContext(), so these
 * methods expect the fragment's view to be attached.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupOnClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdReporter
import unnamed.AppStateManager
import unnamed.DialogHelper
import unnamed.Document
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.LinkLauncher
import unnamed.LoginEvent
import unnamed.PageContract
import unnamed.RefreshEvent
import unnamed.StringCipher
import unnamed.UserInfoEvent

class MineFragment : BaseFragment(), PageContract {

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine
    }

    /**
     * Builds the intent for WallPaperListActivity with one extra whose value depends on flag.
     * Flags 0 to 3 each have their own branch, and any other number takes the else branch. In this
     * class the collect row passes 1 and the download row passes 3.
     */
    private fun buildWallPaperIntent(flag: Int): Intent {
        return Intent(context, WallPaperListActivity::class.java).apply {
            putExtra(
                StringCipher.encode(""), when (flag) {
                    0 -> StringCipher.encode("")
                    1 -> StringCipher.encode("")
                    2 -> StringCipher.encode("")
                    3 -> StringCipher.encode("")
                    else -> StringCipher.encode("")
                }
            )
        }
    }

    /**
     * Both fields are read null-safely. A missing name shows as empty text. The avatar is loaded
     * only when summary is non-null, so a Document with name "A" and no summary sets the name to
     * "A" and leaves whatever image was already there.
     */
    private fun bindUserInfo(loginDoc: Document?) {
        val picUrl = loginDoc?.attributes?.summary
        val name = loginDoc?.attributes?.name ?: ""
        requireView().findViewById<TextView>(R.id.tvMineName).text = name
        if (picUrl != null) {
            ImageLoader2.with(requireContext()).load(picUrl).into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        }
    }

    /**
     * With no cached login nothing is bound, so the layout's default header stays until a
     * LoginEvent arrives.
     */
    private fun loadUserInfo() {
        val loginCache: Document? = AppStateManager.loadLoginInfo()
        if (loginCache != null){
            bindUserInfo(loginCache)
        }
    }

    /**
     * Undoes bindUserInfo on logout by putting back the default head mipmap and replacing the name
     * text. The image request is tied to this fragment rather than to its context.
     */
    private fun resetUserView() {
        ImageLoader2.with(this).load(R.mipmap.ic_mine_default_head_pic).into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        requireView().findViewById<TextView>(R.id.tvMineName).text = StringCipher.encode("")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onEnter, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {

        // On login, the header is bound from the event's Document first. The same Document is then
        // serialized with GsonUtils, logged, and written to SPUtils so it persists.
        if (event.isLogin) {
            val loginDoc = event.loginResult
            bindUserInfo(loginDoc)
            val userJson = GsonUtils.toJson(loginDoc)
            Tag.log(StringCipher.encode("") + userJson)
            SPUtils.getInstance().put(StringCipher.encode(""), userJson)
        } else {
            // On logout, the in-memory login and the saved preference are both cleared before the
            // header is reset and the toast is shown.
            AppStateManager.loginInfo = null
            SPUtils.getInstance().remove(StringCipher.encode(""))
            resetUserView()
            ToastUtils.showShort(StringCipher.encode(""))
        }
    }

    override fun onEnter() {
        super.onEnter()
        // The cached login is bound before registering, so any LoginEvent delivered afterwards
        // overwrites the cached header.
        loadUserInfo()
        EventBus.getDefault().register(this)
    }

    override fun onPageHide(flag: Int) {

    }

    override fun onPageShow() {
        super.onPageShow()
        // Sends a tracking record every time the page becomes visible, not only on the first
        // entry.
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.create(
                StringCipher.encode(""),
                StringCipher.encode(""),
                descText = StringCipher.encode(""),
            )
        )
    }

    override fun onRefresh() {
        super.onRefresh()
        // Refresh is handed entirely to AppStateManager; this fragment changes no views here.
        AppStateManager.refresh()

    }

    override fun refreshDeskEntry() {
        super.refreshDeskEntry()
        // customerSwitch falls back to 0 when there is no ad config, which hides the desk icon.
        // Only the value 1 shows it, so a value of 2 also hides it.
        val switch = AdManager.adConfig?.customerSwitch ?: 0
        requireView().findViewById<ImageView>(R.id.imgMineDesk).isVisible = switch == 1
    }

    override fun setupListeners() {
        super.setupListeners()
        requireView().findViewById<Group>(R.id.gpMineLogin).setGroupOnClickListener {
            // Taps on the login group do something only when no login is stored. A logged-in
            // user's tap does nothing.
            if (AppStateManager.hasLoginInfo() == false){
                // 登录
                EventTracker.track(
                    StringCipher.encode(""),
                    EventTracker.create(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode("")
                    )
                )
                // Opens LoginDialog in a dialog built by DialogHelper. Nothing here waits for its
                // result; the header changes only through the LoginEvent handler.
                DialogHelper.DialogBuilder(requireContext())
                    .setView(LoginDialog(requireContext()))
                    .show()
            }
        }

        requireView().findViewById<TextView>(R.id.tvMineCollect).setOnClickListener {
            // 我的收藏
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.create(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
            // Flag 1 selects the collection branch of buildWallPaperIntent.
            startActivity(buildWallPaperIntent(1))
        }

        requireView().findViewById<TextView>(R.id.tvMineDownload).setOnClickListener {
            // 下载
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.create(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
            // Flag 3 selects the download branch of buildWallPaperIntent.
            startActivity(buildWallPaperIntent(3))
        }

        requireView().findViewById<TextView>(R.id.tvMineAttention).setOnClickListener {
            // This handler uses context?.let, so a tap while the fragment is detached is silently
            // skipped. The other handlers call requireContext() or requireActivity(), which throw
            // in that case.
            context?.let {
                startActivity(Intent(it, MyAttentionSubjectAct::class.java))
            }
        }

        requireView().findViewById<ImageView>(R.id.imgMineSet).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.imgVip).setOnClickListener {
            // vip
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.create(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
            // The VIP tap opens no screen itself. It hands AdReporter an EventHelper whose
            // fromPage is set just before the call.
            AdReporter.report(requireContext(), EventHelper().apply {
                fromPage = StringCipher.encode("")
            })
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineHistory).setOnClickListener {
            // 设置历史
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.create(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
            // Records the tap before opening the history of applied wallpapers.
            startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.clSwitch).setOnClickListener {
            // 壁纸-外观切换
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineMake).setOnClickListener {
            // 我的制作
            startActivity(Intent(requireContext(), MakeHistoryListActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineQQ).setOnClickListener {
            // 交流群
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.create(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
            // Sends the tap to LinkLauncher with the QQ group link type, which chooses what is
            // opened.
            LinkLauncher.launch(requireActivity(), LinkType.QQ_GROUP)
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineDouYin).setOnClickListener {
            // 抖音
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.create(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
            // Same path as the QQ row, using the DOU_YIN link type.
            LinkLauncher.launch(requireActivity(), LinkType.DOU_YIN)
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineKuaiShou).setOnClickListener {
            // 快手号
            LinkLauncher.launch(requireActivity(), LinkType.KUAI_SHOU)
        }

        requireView().findViewById<ImageView>(R.id.imgMineDesk).setOnClickListener {
            // This icon can only be tapped while refreshDeskEntry has made it visible, which needs
            // customerSwitch to equal 1.
            DeskAct.start(requireContext())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        val data = event.userInfo

        // A null userInfo leaves both VIP texts as they were.
        if (data != null) {
            // With vip equal to 0, both texts get fixed strings. Any other value, such as 1, puts
            // data.vipDoc in tvVipInfo and a fixed string in tvVipGuide.
            if (data.vip == 0) {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = StringCipher.encode("")
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringCipher.encode("")
            } else {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = data.vipDoc
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringCipher.encode("")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
