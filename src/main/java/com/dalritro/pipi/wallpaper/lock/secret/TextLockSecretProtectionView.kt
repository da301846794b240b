/*
 * Presents a security question and answer form that either saves a chosen question and answer or
 * checks an entered pair against stored ones. Which of the two it does depends on a boolean styled
 * attribute read at construction. The constructors read that attribute, inflate the layout and
 * then wire listeners. The order matters because listener binding picks the setting or verifying
 * handlers from the flag and looks up inflated children through a cache keyed by id. Results reach
 * the host through onSuccess and onClose, and many steps record a tracking event through showTip.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.annotation.TargetApi
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager

import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher

class TextLockSecretProtectionView : RelativeLayout {

    /**
     * Host callback: onSuccess fires after a saved setting or a matching verification, and onClose
     * fires from the close paths.
     */
    interface SecretProtectionListener {
        fun onClose()
        fun onSuccess()
    }

    companion object {
        /**
         * Despite the name, nothing is displayed here; it forwards to showDialog, which builds an
         * event carrying the message, title and button text and passes it to EventTracker.track.
         */
        fun showTip(
            viewWithData: TextLockSecretProtectionView,
            message: String,
            title: String = StringCipher.encode(""),
            positiveBtn: String = ""
        ) {
            viewWithData.showDialog(message, title, positiveBtn)
        }

        private fun onSettingConfirm(viewWithData: TextLockSecretProtectionView, view: View) {
            val answerInput = viewWithData.findView(R.id.answer) as EditText
            val answerText = answerInput.text.toString()
            // Every space is removed, not only those at the ends, so " a b " is saved as "ab";
            // verification strips answers the same way, so the two compare alike.
            val content = answerText.replace(" ", "")
            val issuesTxt = viewWithData.findView(R.id.issues) as TextView
            // The tag holds the selected IssuesEnum; initListeners seeds it with issues_1, and a
            // null tag throws instead of saving.
            val tag = issuesTxt.tag
                ?: throw NullPointerException(StringCipher.encode(""))
            val issue = tag as IssuesEnum
            // A blank or all-space answer records a tip event, shows a long toast and returns
            // without saving or notifying the listener.
            if (TextUtils.isEmpty(content)) {
                val message = StringCipher.encode("")
                showTip(viewWithData, message, positiveBtn = StringCipher.encode(""))
                ToastUtils.showLong(StringCipher.encode(""))
                return
            }
            TextLockManager.saveCachedState(issue.key, content)
            showTip(
                viewWithData,
                StringCipher.encode(""),
                positiveBtn = StringCipher.encode("")
            )
            viewWithData.protectionListener?.onSuccess()
        }

        private fun onVerifyConfirm(viewWithData: TextLockSecretProtectionView, view: View) {
            val issuesTxt = viewWithData.findView(R.id.issues) as TextView
            val tag = issuesTxt.tag
                ?: throw NullPointerException(StringCipher.encode(""))
            val issue = tag as IssuesEnum
            val answerInput = viewWithData.findView(R.id.answer) as EditText
            val answer = answerInput.text.toString().replace(" ", "")
            if (TextUtils.isEmpty(answer)) {
                val message = StringCipher.encode("")
                showTip(viewWithData, message, positiveBtn = StringCipher.encode(""))
                ToastUtils.showLong(StringCipher.encode(""))
                return
            }
            // This tip event is recorded for every non-empty attempt before the comparison, so it
            // says nothing about whether the answer matched.
            val message = StringCipher.encode("")
            showTip(viewWithData, message, positiveBtn = StringCipher.encode(""))
            // Success needs both the selected question key and the stripped answer to equal the
            // values TextLockManager returns; a mismatch only shows a toast and leaves the
            // listener uncalled.
            val storedIssue = TextLockManager.getStoredIssueKey()
            val storedAnswer = TextLockManager.getStoredPageTag()
            if (issue.key == storedIssue && answer == storedAnswer) {
                viewWithData.protectionListener?.onSuccess()
                return
            }
            ToastUtils.showLong(StringCipher.encode(""))
        }

        private fun onSettingModeClick(viewWithData: TextLockSecretProtectionView, view: View) {
            KeyboardUtils.hideSoftInput(viewWithData.findView(R.id.answer) as EditText)
            // In setting mode the close button does not close directly: it hides the keyboard and
            // shows a dialog that back and outside touches cannot cancel, and only that dialog's
            // callback closes the view through closeFromSettings.
            DialogHelper.DialogBuilder(viewWithData.context)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setDialog(
                    TextLockSecretProtectionHintDialog(ActivityUtils.getTopActivity()) {
                        closeFromSettings(viewWithData)
                    }
                )
                .show()
        }

        private fun onCloseClicked(viewWithData: TextLockSecretProtectionView, view: View) {
            viewWithData.protectionListener?.onClose()
        }

        /**
         * This only reveals the popup; the popup listener set in initListeners hides it again on
         * selection or close.
         */
        private fun showIssuesPopup(viewWithData: TextLockSecretProtectionView, view: View) {
            val popupLayout = viewWithData.findView(R.id.issuesPopLayout) as IssuesPopLayout
            popupLayout.visibility = View.VISIBLE
        }

        fun closeFromSettings(viewWithData: TextLockSecretProtectionView) {
            viewWithData.let {
                it.closeAndNotify()
            }
        }
    }

    /**
     * Maps view ids to children that findViewById found once; clearViews empties it, so later
     * lookups search the hierarchy again.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private var appContext: Context? = null
    
    /**
     * Read from index 0 of the SecretProtectionView attributes, defaulting to false; it decides
     * which handlers are bound to confirm and close.
     */
    private var settingMode: Boolean = false
    private var protectionListener: SecretProtectionListener? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(context, attrs, defStyle) {
        // readAttributes must run before initListeners so settingMode is known, and inflateLayout
        // must run before it so the children exist for findView.
        appContext = context
        readAttributes(attrs)
        inflateLayout()
        initListeners()
    }

    @TargetApi(21)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        appContext = context
        readAttributes(attrs)
        inflateLayout()
        initListeners()
    }

    private fun showDialog(
        message: String,
        title: String,
        positiveBtn: String
    ) {
        val event = EventTracker.createEvent(
            StringCipher.encode(""),
            StringCipher.encode(""),
            message,
            title,
            tipPosBtn = positiveBtn
        )
        EventTracker.track(StringCipher.encode(""), event)
    }

    /**
     * Records a tip event with the default title and button, then tells the listener to close.
     */
    private fun closeAndNotify() {
        showTip(this, StringCipher.encode(""))
        protectionListener?.onClose()
    }

    private fun bindSettingListeners() {
        (findView(R.id.confirm) as TextView).setOnClickListener { onSettingConfirm(this, it) }
        (findView(R.id.close) as ImageView).setOnClickListener { onSettingModeClick(this, it) }
    }

    private fun bindVerifyListeners() {
        (findView(R.id.confirm) as TextView).setOnClickListener { onVerifyConfirm(this, it) }
        (findView(R.id.close) as ImageView).setOnClickListener { onCloseClicked(this, it) }
    }

    private fun initListeners() {
        val popupLayout = findView(R.id.issuesPopLayout) as IssuesPopLayout
        popupLayout.setListener(object : IssuesPopLayout.ErrorListener {
            // Showing the key as text and keeping the enum as the tag lets the confirm handlers
            // read back the chosen question.
            override fun onIssueSelected(ie: IssuesEnum) {
                (findView(R.id.issues) as TextView).text = ie.key
                (findView(R.id.issues) as TextView).tag = ie
                (findView(R.id.issuesPopLayout) as IssuesPopLayout).visibility = View.GONE
            }

            override fun onClose() {
                (findView(R.id.issuesPopLayout) as IssuesPopLayout).visibility = View.GONE
            }
        })
        
        val issuesText = findView(R.id.issues) as TextView
        issuesText.text = IssuesEnum.issues_1.key
        (findView(R.id.issues) as TextView).tag = IssuesEnum.issues_1
        (findView(R.id.issues) as TextView).setOnClickListener { showIssuesPopup(this, it) }

        // Handlers are bound only here, once per construction, so the mode is fixed for the life
        // of the view.
        if (!settingMode) {
            bindVerifyListeners()
        } else {
            bindSettingListeners()
        }

        // 可见时上报埋点
        if (visibility == View.VISIBLE) {
            showTip(this, "", StringCipher.encode(""))
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SecretProtectionView)
        settingMode = ta.getBoolean(0, false)
    }

    fun setSecretProtectionListener(listener: SecretProtectionListener) {
        this.protectionListener = listener
    }

    fun clearViews() {
        viewCache.clear()
    }

    fun inflateLayout() {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_text_lock_secret_protection, this, true)
    }

    /**
     * Returns a cached child when present; otherwise it searches the hierarchy and caches only a
     * non-null result. A missing id is therefore searched on every call, and the callers' casts
     * fail on null.
     */
    fun findView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /**
     * Every change to VISIBLE records the same tip event that initListeners records when the view
     * starts out visible.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            showTip(this, "", StringCipher.encode(""))
        }
    }
}
