/*
 * Shows the user's profile screen with avatar, name, age and gender rows, each an included layout
 * whose title and info text views are filled from code. The class implements UserInfoListener, and
 * its onUserInfoChanged callback fills the age and gender rows and caches the age choices and a
 * numeric gender for the age and gender dialogs. Tapping the name row opens the login dialog while
 * nobody is logged in. A LoginEvent delivered on the main thread then fills in the name and
 * avatar.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

import unnamed.DialogHelper
import unnamed.StringCipher
import unnamed.UserInfoListener
import unnamed.GenderSelectListener
import unnamed.AgeSelectListener
import unnamed.LoginEvent
import unnamed.StringMatcher
import unnamed.AppStateManager
import unnamed.ImageLoader2
import unnamed.EventTracker

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserInfoActivity : BaseActivity(), UserInfoListener {
    private val presenter = HomePresenter()
    /**
     * Stays null until onUserInfoChanged stores the choices, and the age dialog is only opened
     * once it is non-null.
     */
    private var ageDescList: ArrayList<String>? = null
    /**
     * 0 until user info or a gender selection sets it, then 1 or 2, and it is passed to
     * GenderDialog as the current choice.
     */
    private var gender: Int = 0

    /**
     * Logs a tracking event, then shows a GenderDialog seeded with the cached gender, whose
     * callback updates both the field and the row text.
     */
    private fun onGenderClicked(activity: UserInfoActivity, view: View) {
        EventTracker.track(StringCipher.decode(""), EventTracker.createParams(StringCipher.decode(""),
                StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode("")))
        DialogHelper.DialogBuilder(activity)
                .setDialog(GenderDialog(activity, activity.gender, object : GenderSelectListener {
                    override fun onGenderSelected(gender: String?) {
                        if (gender == null) {
                            return
                        }
                        // A string equal to the first decoded value sets gender to 2 and one equal
                        // to the second sets it to 1. Any other non-null string leaves the field
                        // unchanged but is still shown in the row.
                        if (gender == StringCipher.decode("")) {
                            activity.gender = 2
                        } else if (gender == StringCipher.decode("")) {
                            activity.gender = 1
                        }
                        activity.findViewById<View>(R.id.userInfoGenderInclude)
                                .findViewById<TextView>(R.id.info).text = gender
                    }
                }))
                .show()
    }

    private fun onAgeClicked(activity: UserInfoActivity, view: View) {
        // With no cached age choices, a toast is shown and user info is requested again, so a
        // later tap can open the dialog once the list arrives.
        if (activity.ageDescList == null) {
            Toast.makeText(activity.applicationContext, StringCipher.decode(""), Toast.LENGTH_SHORT).show()
            activity.loadData()
            return
        }
        EventTracker.track(StringCipher.decode(""), EventTracker.createParams(StringCipher.decode(""),
                StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode("")))
        // The chosen age only replaces the row text, and no field keeps it.
        DialogHelper.DialogBuilder(activity).setDialog(AgeDialog(activity, activity.ageDescList!!, object : AgeSelectListener {
            override fun onAgeSelected(age: String?) {
                if (age == null) {
                    return
                }
                activity.findViewById<View>(R.id.userInfoAgeInclude)
                        .findViewById<TextView>(R.id.info).text = age
            }

        })).show()
    }

    private fun onNameClicked(activity: UserInfoActivity, view: View) {
        DialogHelper.DialogBuilder(activity).setDialog(LoginDialog(activity)).show()
    }

    /**
     * Sets every row title and hides the avatar row's rulerId image, then branches on login state.
     * When logged in, the stored name is shown, the avatar loads from the attributes' summary
     * value, and the name row stops responding to taps. Otherwise, the name row stays clickable
     * and the avatar shows the placeholder image.
     */
    private fun refreshViews() {
        findViewById<TextView>(R.id.tvTitle).text = StringCipher.decode("")
        findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.rulerId).visibility = View.GONE
        findViewById<View>(R.id.userInfoAvatarInclude).findViewById<TextView>(R.id.title).text = StringCipher.decode("")
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.title).text = StringCipher.decode("")
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.title).text = StringCipher.decode("")
        findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.title).text = StringCipher.decode("")
        val appStateManager = AppStateManager
        if (appStateManager.hasLoginInfo()) {
            findViewById<View>(R.id.userInfoNameInclude).isClickable = false
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text = appStateManager.loginInfo?.attributes?.name
            ImageLoader2.with(this)
                    .load(appStateManager.loginInfo?.attributes?.summary)
                    .into(findViewById<View>(R.id.userInfoAvatarInclude)
                            .findViewById(R.id.userInfoAvatar))
        } else {
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text = StringCipher.decode("")
            findViewById<View>(R.id.userInfoNameInclude).isClickable = true
            ImageLoader2.with(this)
                    .placeholder(R.mipmap.ic_head_w44)
                    .into(findViewById<View>(R.id.userInfoAvatarInclude)
                            .findViewById(R.id.userInfoAvatar))
        }
    }

    override fun initListeners() {
        super.initListeners()
        val activity = this
        findViewById<View>(R.id.userInfoGenderInclude).setOnClickListener { view -> onGenderClicked(activity, view) }
        findViewById<View>(R.id.userInfoAgeInclude).setOnClickListener { view -> onAgeClicked(activity, view) }
        findViewById<View>(R.id.userInfoNameInclude).setOnClickListener { view -> onNameClicked(activity, view) }
        // Must run after the listeners are attached, because setOnClickListener makes a view
        // clickable and would undo the isClickable = false set here for a logged-in user.
        refreshViews()
    }

    override fun loadData() {
        // Starts the request whose result is delivered through onUserInfoChanged or showError.
        presenter.requestUserInfo()
    }

    override fun onUserInfoChanged(info: UserInfoBean) {
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text = info.sexDesc
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).text = info.ageDesc
        ageDescList = info.ageDescList
        // gender becomes 2 only when sexDesc matches the decoded value. Any other description,
        // including unexpected text, yields 1.
        gender = if (!StringMatcher.matches(info.sexDesc, StringCipher.decode(""))) {
            1
        } else {
            2
        }
    }

    override fun onStartPage() {
        super.onStartPage()
        // Registration lets onMessageEvent receive LoginEvent, and attaching the view lets the
        // presenter's results reach this activity.
        EventBus.getDefault().register(this)
        presenter.attachUserInfoView(this)
        EventTracker.track(StringCipher.decode(""), EventTracker.createParams(StringCipher.decode(""),
                StringCipher.decode(""), source = StringCipher.decode("")))
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_user_info_activity
    }

    /**
     * Only the gender and age texts are replaced, while ageDescList and gender keep their earlier
     * values. A list that is still null therefore keeps sending age taps to a reload.
     */
    override fun showError(loadingInfo: Int) {
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text = StringCipher.decode("")
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).text = StringCipher.decode("")
    }

    /**
     * Delivered on the main thread so the view updates are allowed, and an event that is not
     * logged in changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isLoggedIn()) {
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text = AppStateManager.loginInfo?.attributes?.name
            ImageLoader2.with(this)
                    .load(AppStateManager.loginInfo?.attributes?.summary)
                    .into(findViewById<View>(R.id.userInfoAvatarInclude)
                            .findViewById(R.id.userInfoAvatar))
            findViewById<View>(R.id.userInfoNameInclude).isClickable = false
        }
    }
}
