/*
 * Keeps app-wide state in one singleton. The app mode, body type, tab config, login document and a
 * cache-ready flag live only in memory, while the user profile, a launch counter and a
 * progress-shown flag are stored through SPUtils as JSON, ints or booleans. fetchUserInfo pulls
 * device info from the network, copies its A/B and VIP fields into the nested user info, saves it
 * and posts a UserInfoEvent on EventBus; getUserInfo, the VIP checks and the flag getters then
 * read that stored copy. Channel and account checks compare AccountHolder fields with values
 * returned by StringCipher.encode to pick tags and gating. A progress overlay is added to or
 * removed from an activity's decor view, and many short members at the end only forward to these
 * calls.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.base.AppMode
import com.dalritro.pipi.wallpaper.base.AppStyle
import com.dalritro.pipi.wallpaper.base.MainBodyType
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.DeviceInfo
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.HomeInsertTagBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * As a Kotlin object, every field here is shared by all callers in the process; the in-memory ones
 * start again from their defaults on each process start, and only what goes through SPUtils
 * survives.
 */
object AppStateManager {

    /**
     * Starts as IAA; isIaaMode, isIapMode, isRewardAdEnabled and getAppMode all read this one
     * field.
     */
    var appMode: AppMode = AppMode.IAA
    /**
     * Starts as COMPANY, so isCompanyBody is true and isPersonalBody false until a caller assigns
     * another value.
     */
    var bodyType = MainBodyType.COMPANY
    /**
     * Null until setMainTab or a direct assignment; getAppStyle treats null as natural mode.
     */
    var mainTab: MainTabBean? = null
    /**
     * Falls back to true when mainTab or its controlAppStyle field is null.
     */
    private val controlAppStyle: Boolean
        get() = mainTab?.controlAppStyle ?: true
    /**
     * Replaced on every successful fetchHomeInsertTag, and set to null when that response body is
     * null.
     */
    var homeInsertTag: HomeInsertTagBean? = null
    var ringtoneConfig: VideoRingtoneConfig = VideoRingtoneConfig()
    /**
     * Cache for the login document; loadLoginInfo fills it from storage on first use, and
     * setLoginInfo and updateUserData overwrite it in memory only.
     */
    var loginInfo: Document? = null
    /**
     * Memory-only, so it is false again after each restart until markCacheReady or
     * setCacheReady(true) runs.
     */
    private var cacheReady = false
    /**
     * Computed once when the object is first used; it is the SPUtils key for the boolean that
     * markProgressShown and isProgressShown share.
     */
    var prefKey = StringCipher.encode("")
    /**
     * Constant true, so the first clause of shouldShowGate reduces to isChannelVerified().
     */
    private val enabledFlag = true

    fun getSex(): Int {
       // Gives 0 when no profile is stored or its sex field is null.
       return getUserInfo()?.sex ?:0
    }

    fun isQqWxSkinEnabled(): Boolean {
        // Elvis binds tighter than ==, so this reads (qqWxSkinAB ?: 1) == 1: no stored profile
        // gives true, a stored 0 gives false.
        return getUserInfo()?.qqWxSkinAB?:1 == 1
    }

    /**
     * Only an explicit naturalStatus of false picks NO_NATURAL_MODE; a null mainTab or a null or
     * true field gives NATURAL_MODE.
     */
    private fun getAppStyle(): AppStyle = if (mainTab?.naturalStatus == false) AppStyle.NO_NATURAL_MODE else AppStyle.NATURAL_MODE

    fun hasLoginInfo(): Boolean = loginInfo != null

    fun isPopAdEnabled(): Boolean {
        // Only a stored value of exactly 1 enables it; a missing profile or any other number gives
        // false.
        return getUserInfo()?.isPopAdForSlideHomeList == 1
    }

    /**
     * Implementations here receive 1 for a successful response and 0 for an error.
     */
    interface ResultCallback {
        fun onResult(code: Int)
    }

    /**
     * On a success response, the callback runs only when both the parsed DeviceInfo and its
     * userInfo are non-null; otherwise no code is reported.
     */
    fun fetchUserInfo(callback: ResultCallback? = null) {
        ReportTracker().requestUserInfo(object : AbResponseListener.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val deviceInfo =
                    json?.run { (GsonUtils.fromJson(optString(StringCipher.encode("SVNEUQ==")), DeviceInfo::class.java)) }
                // Inside run, this is the DevicesUserInfo, so the assignments below write the
                // top-level DeviceInfo fields into it, with defaults such as qqWxSkinAB 1 and the
                // rest 0 or empty.
                deviceInfo?.userInfo?.run {
                    vipDoc = deviceInfo.vipDoc?:""
                    popVipWindows = deviceInfo.popVipWindows?:0
                    qqWxSkinAB = deviceInfo.qqWxSkinAB?:1
                    firstStartAdPositionAB = deviceInfo.firstStartAdPositionAB?:0
                    isPopAdForSlideHomeList = deviceInfo.isPopAdForSlideHomeList?:0
                    // taskAB is handed on unchanged, null included.
                    ClickTracker.setMode(deviceInfo.taskAB)
                    // Saving comes before the event, so a subscriber that calls getUserInfo
                    // already reads the new values.
                    saveUserInfo(this)
                    val userInfoEvent = UserInfoEvent()
                    userInfoEvent.userInfo = this
                    userInfoEvent.vipDoc = deviceInfo.vipDoc?:""
                    EventBus.getDefault().post(userInfoEvent)
                    // Reported after the event is posted, so the callback fires after subscribers
                    // have been notified.
                    callback?.onResult(1)
                }
            }

            override fun onError(json: JSONObject?) {
                // On error the stored profile is left as it was.
                callback?.onResult(0)
            }
        })
    }

    private fun hasVipType(type: Int): Boolean {
        // False when there is no profile, no VIP DTO, or no list; an empty list also yields false
        // through any.
        return getUserInfo()?.wallpaperVipDto?.wallpaperVipList?.any {
            it.vipType == type
        }?:false
    }

    fun saveUserInfo(userInfo: DevicesUserInfo) {
        // Serializes the whole object and replaces any earlier stored profile.
        val userInfoString: String = GsonUtils.toJson(userInfo)
        SPUtils.getInstance().put(StringCipher.encode(""), userInfoString)
    }


    /**
     * Numeric form of the firstDay field: true gives 1, while false or a missing value gives 0.
     */
    fun getFirstDayFlag() = if (getUserInfo()?.firstDay == true) 1 else 0
    fun isFirstDay() = getUserInfo()?.firstDay == true

    fun isCompanyBody(): Boolean = bodyType == MainBodyType.COMPANY

    /**
     * isCacheReady and isCacheLoaded return the same field.
     */
    fun isCacheReady(): Boolean = cacheReady

    fun isCacheLoaded(): Boolean = cacheReady

    fun markCacheReady() {
        cacheReady = true
    }

    fun hasWallpaperDownloads(): Boolean {
        // Any count above zero across all wallpaper types counts as having set a wallpaper.
        return WallPaperModuleHelper.getSetCount(WallpaperEnumType.AllWallpaper) > 0
    }//有无壁纸设置的标志

    fun isPersonalBody(): Boolean = bodyType == MainBodyType.PERSONAL

    /**
     * Constant false whatever the state.
     */
    fun isFeatureDisabled(): Boolean = false

    fun fetchHomeInsertTag(callback: ResultCallback) {
        ReportTracker().requestHomeInsertTag(object : AbResponseListener.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // Parsed from the same response field as fetchUserInfo; success reports 1 even
                // when the result is null.
                homeInsertTag = json?.run { (GsonUtils.fromJson(optString(StringCipher.encode("SVNEUQ==")), HomeInsertTagBean::class.java)) }
                callback.onResult(1)
            }

            override fun onError(json: JSONObject?) {
                callback.onResult(0)
            }
        })
    }

    fun isPersonalChannelReady(): Boolean {
        // isLoggedIn comes first, so the AccountHolder comparisons are skipped when the user is
        // not logged in.
        return isLoggedIn()
                && AccountHolder.userId == StringCipher.encode("")
                && AccountHolder.channelCode == StringCipher.encode("")
    }

    /**
     * True only when the stored count is exactly 1; a count of 0 or of 2 and above gives false.
     */
    fun hasLaunchedOnce(): Boolean = getLaunchCount() == 1

    fun incrementLaunchCount() {
        val countKey = StringCipher.encode("")
        // A missing entry counts as 0, so the first call writes 1; a stored 4 becomes 5, which is
        // logged and then written.
        var previousCount = SPUtils.getInstance().getInt(countKey, 0)
        val updatedCount = previousCount + 1
        Tag.log(StringCipher.encode("") + updatedCount)
        SPUtils.getInstance().put(StringCipher.encode(""), updatedCount)
    }

    fun getUserInfo(): DevicesUserInfo? {
        // A fresh object is parsed on every call, so edits to the result persist only if passed
        // back to saveUserInfo.
        val userInfoString = SPUtils.getInstance().getString(StringCipher.encode("")?:"")
        if (!TextUtils.isEmpty(userInfoString)) {
            return GsonUtils.fromJson(userInfoString, DevicesUserInfo::class.java)
        }
        // Null when nothing is stored or the stored string is empty.
        return null
    }

    fun shouldShowGate(): Boolean {
        // Since && binds tighter than ||, these are five alternatives and any single one returns
        // true; each channel-code clause also needs login or channel verification.
        if (enabledFlag && isChannelVerified() ||
            isCompanyChannelVerified() ||
            AccountHolder.channelCode == StringCipher.encode("") && isLoggedIn() ||
            AccountHolder.channelCode == StringCipher.encode("") && isLoggedIn() ||
            AccountHolder.channelCode == StringCipher.encode("") && isChannelVerified()) {
            return true
        }
        return false
    }

    fun setCacheReady(ct: Boolean) {
        // Unlike markCacheReady, this can also clear the flag.
        cacheReady = ct
    }

    fun isCompanyChannelVerified(): Boolean {
        // Requires login first, then compares AccountHolder.accountId.
        return isLoggedIn() && AccountHolder.accountId == StringCipher.encode("")
    }

    fun isChannelVerified(): Boolean {
        // Same shape as isCompanyChannelVerified: login plus an accountId comparison.
        return isLoggedIn() && AccountHolder.accountId == StringCipher.encode("")
    }

    fun getLoginToken(): String {
        // Uses the cached document's title as the token; gives an empty string while loginInfo is
        // null, since loadLoginInfo is not called here.
        return loginInfo?.title?:""
    }

    fun loadLoginInfo(): Document? {
        // Memory wins, so once loginInfo is set, stored data is not read again.
        if (loginInfo != null) {
            return loginInfo
        }
        val userInfoString = SPUtils.getInstance().getString(StringCipher.encode("")?:"")
        if (!TextUtils.isEmpty(userInfoString)) {
            // The parsed document is cached; when storage is empty, loginInfo stays null and the
            // next call reads storage again.
            loginInfo =  GsonUtils.fromJson(userInfoString, Document::class.java)
            return loginInfo
        }
        return null
    }

    fun hasBasicVip(): Boolean {
        // VIP type 1; hasVipType2 checks type 2 and hasPremiumVip type 3.
        return hasVipType(1)
    }

    // 是否拥有任一会员类型
    fun hasAnyVip(): Boolean {
        // Each check re-reads and parses the stored profile, so a false result means up to three
        // parses.
        return hasBasicVip() || hasPremiumVip() || hasVipType2()
    }

    fun hasPremiumVip(): Boolean {
        return hasVipType(3)
    }

    fun hasVipType2(): Boolean {
        return hasVipType(2)
    }

    fun markProgressShown() {
        // Writes true under prefKey; nothing in this object writes false back.
        SPUtils.getInstance().put(prefKey, true)
    }

    /**
     * Defaults to false when the key has never been written.
     */
    fun isProgressShown(): Boolean = SPUtils.getInstance().getBoolean(prefKey, false)

    /**
     * matchesStoredKey and matchesConfigKey share the same body, comparing ConfigKeyProvider's
     * value for key with an encoded constant.
     */
    fun matchesStoredKey(key: Int): Boolean = StringCipher.encode("") == ConfigKeyProvider.getKey(key)

    fun matchesConfigKey(key: Int): Boolean = StringCipher.encode("") == ConfigKeyProvider.getKey(key)

    fun isIaaMode(): Boolean = appMode == AppMode.IAA

    fun isIapMode(): Boolean = appMode == AppMode.IAP

    /**
     * Defaults to 0 when no count is stored.
     */
    fun getLaunchCount(): Int = SPUtils.getInstance().getInt(StringCipher.encode("")?:"", 0)

    fun redirectToLauncher(activity: Activity) {
        // The ad result code is ignored; only its completion moves on.
        AppFacade.showAd(activity, object : LauncherCallback {
            override fun onResult(code: Int) {}
            override fun onFinish() {
                // Every activity is finished first, then the launcher is started from the passed
                // activity, so it ends up as the only screen.
                ActivityUtils.finishAllActivities()
                activity.startActivity(Intent(activity, MyLauncherActivity::class.java))
            }
        })
    }

    // 按渠道码与账号 ID 选择返回的字符串
    fun getPrefKeyValue(): String {
        val accountId = AccountHolder.accountId
        // A when over a String compares each branch with equals from top to bottom and takes the
        // first match; accountId then picks the string inside that branch.
        return when (AccountHolder.channelCode) {
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) {
                // Both results put the raw channelCode between a prefix and a suffix.
                StringCipher.encode("") + AccountHolder.channelCode + StringCipher.encode("")
            } else {
                StringCipher.encode("") + AccountHolder.channelCode + StringCipher.encode("")
            }
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) {
                StringCipher.encode("") + AccountHolder.channelCode + StringCipher.encode("")
            } else {
                StringCipher.encode("")
            }
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            // This branch splits three ways on accountId instead of two.
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) {
                StringCipher.encode("")
            } else if (accountId == StringCipher.encode("")) {
                StringCipher.encode("")
            } else {
                StringCipher.encode("")
            }
            else -> if (accountId == StringCipher.encode("")) {
                StringCipher.encode("") + AccountHolder.channelCode + StringCipher.encode("")
            } else if (accountId == StringCipher.encode("")) {
                StringCipher.encode("") + AccountHolder.channelCode + StringCipher.encode("")
            } else {
                StringCipher.encode("") + AccountHolder.channelCode + StringCipher.encode("")
            }
        }
    }

    // 按渠道码与账号 ID 选择返回的字符串
    fun buildDeviceTag(): String {
        // Same selection as getPrefKeyValue, but with one two-way concatenating branch before the
        // single-string branches.
        val accountId = AccountHolder.accountId
        return when (AccountHolder.channelCode) {
            // Only this first branch and the else branch embed channelCode in the result.
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) {
                StringCipher.encode("") + AccountHolder.channelCode + StringCipher.encode("")
            } else {
                StringCipher.encode("") + AccountHolder.channelCode + StringCipher.encode("")
            }
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            // Three-way accountId split, as in getPrefKeyValue.
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) {
                StringCipher.encode("")
            } else if (accountId == StringCipher.encode("")) {
                StringCipher.encode("")
            } else {
                StringCipher.encode("")
            }
            else -> if (accountId == StringCipher.encode("")) {
                StringCipher.encode("") + AccountHolder.channelCode + StringCipher.encode("")
            } else if (accountId == StringCipher.encode("")) {
                StringCipher.encode("") + AccountHolder.channelCode + StringCipher.encode("")
            } else {
                StringCipher.encode("") + AccountHolder.channelCode + StringCipher.encode("")
            }
        }
    }

    // 按渠道码与账号 ID 选择返回的字符串
    fun buildChannelTag(): String {
        // Same branch layout as buildDeviceTag, selected by channelCode and then accountId.
        val accountId = AccountHolder.accountId
        return when (AccountHolder.channelCode) {
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) {
                StringCipher.encode("") + AccountHolder.channelCode + StringCipher.encode("")
            } else {
                StringCipher.encode("") + AccountHolder.channelCode + StringCipher.encode("")
            }
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) StringCipher.encode("") else StringCipher.encode("")
            // Three-way accountId split; the earlier branches are two-way.
            StringCipher.encode("") -> if (accountId == StringCipher.encode("")) {
                StringCipher.encode("")
            } else if (accountId == StringCipher.encode("")) {
                StringCipher.encode("")
            } else {
                StringCipher.encode("")
            }
            else -> if (accountId == StringCipher.encode("")) {
                StringCipher.encode("") + AccountHolder.channelCode + StringCipher.encode("")
            } else if (accountId == StringCipher.encode("")) {
                StringCipher.encode("") + AccountHolder.channelCode + StringCipher.encode("")
            } else {
                StringCipher.encode("") + AccountHolder.channelCode + StringCipher.encode("")
            }
        }
    }

    /**
     * Uses the given activity or else the top one, and returns quietly when neither exists; any
     * exception is printed and swallowed, so callers never see a failure.
     */
    fun showProgressBar(progress: String = StringCipher.encode(""), status: Int = 0, activity: Activity? = null) {
        try {
            val context = activity ?: ActivityUtils.getTopActivity() ?: return
            var window = context.window
            val decorView = window.decorView as ViewGroup

            val progressRoot = decorView.findViewById<ViewGroup>(R.id.clProgressRoot)
            // Removing a view found under clProgressRoot first lets repeated calls replace the
            // overlay instead of stacking copies.
            progressRoot?.let { decorView.removeView(it) }

            // Inflating with a null parent means the root's layout_* attributes are not applied,
            // and addView then gives it the decor view's default layout params.
            val progressView = LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, null)
            // The status is kept as the view's tag; nothing in this object reads it back.
            progressView.setTag(status)
            progressView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvProgress).text = progress

            // Added as the decor view's last child, so it draws above the activity content.
            decorView.addView(progressView)
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resolves the activity the same way as showProgressBar; with no overlay present nothing
     * changes.
     */
    fun dismissProgressBar(activity: Activity? = null) {
        try {
            val context = activity ?: ActivityUtils.getTopActivity() ?: return
            var window = context.window
            val decorView = window.decorView as ViewGroup

            val progressRoot = decorView.findViewById<ViewGroup>(R.id.clProgressRoot)

            progressRoot?.let { decorView.removeView(it) }
        } catch (e : Exception) {
            e.printStackTrace()
        }

    }

    fun buildReportJson(): JSONObject {
        // One timestamp is taken and used both as a field and as input to the signature, so the
        // two always match.
        val time = System.currentTimeMillis()
        val jsonObject = JSONObject()
        jsonObject.put(StringCipher.encode("")?:"", AccountHolder.channelCode)
        jsonObject.put(StringCipher.encode("")?:"",AccountHolder.channelCode)
        // The device id is sent only in AESUtils-encrypted form.
        jsonObject.put(StringCipher.encode("")?:"", AESUtils.encrypt(DeviceInformation.deviceId))
        jsonObject.put(StringCipher.encode("")?:"", time)
        // The signature is generated from that same time value plus an encoded constant.
        jsonObject.put(StringCipher.encode("")?:"", AESUtils.generateSign(time, StringCipher.encode("")?:""))
        jsonObject.put(StringCipher.encode("")?:"", StringCipher.encode("")?:"")
        jsonObject.put(StringCipher.encode("")?:"", StringCipher.encode("")?:"")
        // The string and int stats for the app version each appear twice, and the int is also sent
        // as text.
        jsonObject.put(StringCipher.encode("")?:"", AppStats.getStatString(AccountHolder.appVersion))
        jsonObject.put(StringCipher.encode("")?:"", AppStats.getStatInt(AccountHolder.appVersion))
        jsonObject.put(StringCipher.encode("")?:"", AppStats.getStatInt(AccountHolder.appVersion).toString())
        jsonObject.put(StringCipher.encode("")?:"", AppStats.getStatString(AccountHolder.appVersion))
        jsonObject.put(StringCipher.encode("")?:"", DeviceInformation.brand)
        jsonObject.put(StringCipher.encode("")?:"", DeviceInformation.brand)
        jsonObject.put(StringCipher.encode("")?:"", DeviceInformation.model)
        jsonObject.put(StringCipher.encode("")?:"", DeviceInformation.osVersion)
        jsonObject.put(StringCipher.encode("")?:"", AppStats.getStatFlag())
        jsonObject.put(StringCipher.encode("")?:"", StringCipher.encode("")?:"")
        jsonObject.put(StringCipher.encode("")?:"", AccountHolder.userId)
        jsonObject.put(StringCipher.encode("")?:"", AccountHolder.accountId)
        jsonObject.put(StringCipher.encode("")?:"", AccountHolder.accountId)
        jsonObject.put(StringCipher.encode("")?:"", DeviceInformation.model)
        jsonObject.put(StringCipher.encode("")?:"", DeviceInformation.screenSize)
        jsonObject.put(StringCipher.encode("")?:"", DeviceInformation.networkType)
        jsonObject.put(StringCipher.encode("")?:"", DeviceInformation.language)
        // The login state is the last field and is read when the JSON is built.
        jsonObject.put(StringCipher.encode("")?:"", isLoggedIn())
        return jsonObject
    }

    /**
     * Reads AccountHolder on every call; every login-dependent check in this object goes through
     * here.
     */
    fun isLoggedIn(): Boolean = AccountHolder.isLoggedIn

    /* The names the callers use for the members above. */
    val instance: AppStateManager
        get() = this

    /**
     * Each JvmName here avoids a JVM clash between the property's generated getter and the
     * function of the same name, such as getFirstDayFlag.
     */
    @get:JvmName("firstDayFlagValue")
    val firstDayFlag: Int
        get() = getFirstDayFlag()

    @get:JvmName("sexValue")
    val sex: Int
        get() = getSex()

    @get:JvmName("userInfoValue")
    val userInfo: DevicesUserInfo?
        get() = getUserInfo()

    @get:JvmName("prefKeyValueValue")
    val prefKeyValue: String
        get() = getPrefKeyValue()

    @get:JvmName("personalChannelReady")
    val isPersonalChannelReady: Boolean
        get() = isPersonalChannelReady()

    /** The nature style, whose screens are dark. */
    val isDarkStyle: Boolean
        get() = getAppStyle() == AppStyle.NATURAL_MODE

    /**
     * Same value as isDarkStyle.
     */
    fun isDarkMode(): Boolean = isDarkStyle

    /**
     * The fun would clash with the generated getter of var appMode, so it is renamed on the JVM.
     */
    @JvmName("appModeValue")
    fun getAppMode(): AppMode = appMode

    /**
     * The getter and setter share one JVM name; their parameter lists differ, so they are
     * overloads.
     */
    @JvmName("ringtoneConfigValue")
    fun getRingtoneConfig(): VideoRingtoneConfig = ringtoneConfig

    @JvmName("ringtoneConfigValue")
    fun setRingtoneConfig(config: VideoRingtoneConfig) {
        ringtoneConfig = config
    }

    /**
     * Renamed because the var mainTab already has a JVM setter named setMainTab.
     */
    @JvmName("mainTabValue")
    fun setMainTab(tab: MainTabBean?) {
        mainTab = tab
    }

    /**
     * Changes only the in-memory value; storage is untouched, so loadLoginInfo after a restart
     * still reads the stored copy.
     */
    @JvmName("loginInfoValue")
    fun setLoginInfo(info: Document?) {
        loginInfo = info
    }

    /**
     * Same effect as setLoginInfo, but it accepts no null.
     */
    fun updateUserData(info: Document) {
        loginInfo = info
    }

    fun isVip(): Boolean = hasAnyVip()

    fun isVipUser(): Boolean = hasAnyVip()

    /**
     * isEligibleGate and isReviewMode both forward to shouldShowGate.
     */
    fun isEligibleGate(): Boolean = shouldShowGate()

    fun isReviewMode(): Boolean = shouldShowGate()

    fun isPermissionRequired(): Boolean = isPersonalChannelReady()

    /**
     * Reward ads follow the app mode: enabled exactly when it is IAA.
     */
    fun isRewardAdEnabled(): Boolean = isIaaMode()

    /**
     * Adds no members, so a listener can be passed wherever a ResultCallback is expected.
     */
    interface UserInfoListener : ResultCallback

    /**
     * The only alias here that passes a callback through.
     */
    fun requestUserInfo(listener: UserInfoListener) = fetchUserInfo(listener)

    /* Fetch the user info again. */
    fun refresh() = fetchUserInfo()

    fun refreshUserInfo() = fetchUserInfo()

    fun resetState() = fetchUserInfo()

    fun resetBodyType() = fetchUserInfo()

    /**
     * A function may share the bodyType name with the property; calling it fetches user info and
     * leaves bodyType unchanged.
     */
    fun bodyType() = fetchUserInfo()

    /* Show the progress overlay. */
    fun showLoading(progress: String = StringCipher.encode(""), status: Int = 0, activity: Activity? = null) =
        showProgressBar(progress, status, activity)

    fun setLoadingState(progress: String, status: Int = 0) = showProgressBar(progress, status)

    /**
     * Status falls back to its default of 0.
     */
    fun dismissAndShow(progress: String, activity: Activity? = null) = showProgressBar(progress, activity = activity)

    fun recordEvent(progress: String, status: Int) = showProgressBar(progress, status)

    fun recordAction(progress: String, status: Int) = showProgressBar(progress, status)

    fun logAction(progress: String, status: Int) = showProgressBar(progress, status)

    fun reportEvent(progress: String, status: Int) = showProgressBar(progress, status)

    fun trackEvent(progress: String, status: Int) = showProgressBar(progress, status)

    fun putInt(progress: String, status: Int) = showProgressBar(progress, status)

    fun saveFlag(progress: String, status: Int) = showProgressBar(progress, status)

    /**
     * Shows the overlay with status 0 on the top activity.
     */
    fun putFlag(progress: String) = showProgressBar(progress)

    fun updateFlag(progress: String, status: Int) = showProgressBar(progress, status)

    /**
     * Shows the overlay with empty default text on the given activity.
     */
    fun refreshState(activity: Activity) = showProgressBar(activity = activity)

    /**
     * Uses every default: empty text, status 0 and the top activity.
     */
    fun refreshPetState() = showProgressBar()

    /**
     * The parameter is named context but must be an Activity, since the decor view comes from its
     * window.
     */
    fun addView(context: Activity) = showProgressBar(activity = context)

    fun showAdIfNeeded(activity: Activity) = showProgressBar(activity = activity)

    /**
     * Only shows the progress overlay; no ad call is made here.
     */
    fun showInterstitialAd(activity: Activity) = showProgressBar(activity = activity)

    /* Remove the progress overlay. */
    fun dismissLoading(activity: Activity? = null) = dismissProgressBar(activity)

    fun hideLoading(activity: Activity? = null) = dismissProgressBar(activity)

    fun removeView(activity: Activity) = dismissProgressBar(activity)

    /**
     * A function with the same name as the loginInfo property; calling it dismisses the overlay
     * and leaves login data alone.
     */
    fun loginInfo() = dismissProgressBar()

    fun endAction() = dismissProgressBar()

    fun clearAction() = dismissProgressBar()

    fun refreshSession() = dismissProgressBar()

    /**
     * This no-argument overload dismisses the overlay, while refreshState(activity) shows it.
     */
    fun refreshState() = dismissProgressBar()

    fun refreshLoginInfo() = dismissProgressBar()

    /**
     * This no-argument overload dismisses the overlay, while updateFlag(progress, status) shows
     * it.
     */
    fun updateFlag() = dismissProgressBar()
}
