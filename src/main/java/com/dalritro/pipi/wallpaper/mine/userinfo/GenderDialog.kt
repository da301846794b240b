/*
 * Shows a bottom popup with boy and girl images and highlights the one matching the incoming
 * gender code. Tapping either image reports the choice at once; there is no separate confirm step.
 * Each tap swaps the two images, stores 1 or 2 in selectedGender and sends it through
 * ReportTracker; onSuccess and onFailure then notify listener and dismiss. onDismiss reads
 * selectedGender to pick its toast, so the callbacks must set it before dismissing. Event tracking
 * fires on open, on each tap and on dismiss.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import org.json.JSONObject
import unnamed.AbResponseListener
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.GenderSelectListener
import unnamed.ReportTracker
import unnamed.StringCipher

class GenderDialog(
    context: Context,
    var gender: Int = 0,
    val listener: GenderSelectListener? = null
) : BaseBottomPopupView(context), AbResponseListener.JsonCallback {

    var mContext: Context = context
    /**
     * Code sent in the report: 0 until a tap, 1 for boy, 2 for girl, 3 after a failed report. The
     * gender constructor argument changes only the starting images, not this field.
     */
    private var selectedGender: Int = 0

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_gender
    }

    override fun onCreate() {
        super.onCreate()
        // Writes false to shared preferences under an encoded key each time the dialog is created.
        SPUtils.getInstance().put(StringCipher.encode(""), false)
        EventTracker.sendEvent(
            StringCipher.encode(""),
            EventTracker.buildEvent(
                StringCipher.encode(""),
                StringCipher.encode(""),
                null,
                StringCipher.encode("")
            )
        )

        // 立即设置图片
        when (gender) {
            // Any value other than 1 or 2, including the default 0, leaves both images as the
            // layout defines them.
            1 -> findViewById<ImageView>(R.id.boysImge)
                .setImageResource(R.mipmap.bg_boy_checked)

            2 -> findViewById<ImageView>(R.id.girlImge)
                .setImageResource(R.mipmap.bg_girl_checked)
        }

        findViewById<ImageView>(R.id.boysImge).setOnClickListener {
            EventTracker
                .sendEvent(
                    StringCipher.encode(""),
                    EventTracker
                        .buildEvent(
                            StringCipher.encode(""),
                            StringCipher.encode(""),
                            StringCipher.encode(""),
                            StringCipher.encode("")
                        )
                )

            // Resets the other image first so only one appears checked, for example when switching
            // from girl to boy.
            findViewById<ImageView>(R.id.girlImge)
                .setImageResource(R.mipmap.bg_girl_unselected)
            findViewById<ImageView>(R.id.boysImge)
                .setImageResource(R.mipmap.bg_boy_checked)
            selectedGender = 1
            // Reports immediately; tapping the same image again resends the same value.
            saveGender()
        }

        findViewById<ImageView>(R.id.girlImge).setOnClickListener {
            EventTracker
                .sendEvent(
                    StringCipher.encode(""),
                    EventTracker
                        .buildEvent(
                            StringCipher.encode(""),
                            StringCipher.encode(""),
                            StringCipher.encode(""),
                            StringCipher.encode("")
                        )
                )
            // Mirrors the boy handler with the roles swapped.
            findViewById<ImageView>(R.id.boysImge)
                .setImageResource(R.mipmap.bg_boy_unselected)
            findViewById<ImageView>(R.id.girlImge)
                .setImageResource(R.mipmap.bg_girl_checked)
            selectedGender = 2
            saveGender()
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            Toast.makeText(context, StringCipher.encode(""), Toast.LENGTH_SHORT).show()
            // Close passes null but leaves selectedGender unchanged, so an earlier tap still
            // decides the onDismiss toast.
            listener?.onGenderSelected(null)
            dismiss()
        }
    }


    fun saveGender() {
        val body = JSONObject()
        body.put(StringCipher.encode(""), selectedGender)
        ReportTracker().sendGender(body, this)
    }


    override fun onFailure(bodyJson: JSONObject?) {
        // Marks the failure so that onDismiss, triggered by the dismiss below, takes branch 3.
        selectedGender = 3
        listener?.onGenderSelected(null)
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        EventTracker
            .sendEvent(
                StringCipher.encode(""),
                EventTracker
                    .buildEvent(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode("")
                    )
            )
        // Trace: closing without any tap leaves 0 and takes the else branch; a successful boy pick
        // leaves 1 and takes the first branch.
        when (selectedGender) {
            1 -> Toast.makeText(context, StringCipher.encode(""), Toast.LENGTH_SHORT).show()
            2 -> Toast.makeText(context, StringCipher.encode(""), Toast.LENGTH_SHORT).show()
            3 -> Toast.makeText(context, StringCipher.encode(""), Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(context, StringCipher.encode(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSuccess(bodyJson: JSONObject?) {
        // Runs before the listener is notified.
        AppStateManager.resetState()
        // Only code 1 gets its own value; 2 and any other code share the else value.
        when (selectedGender) {
            1 -> listener?.onGenderSelected(StringCipher.encode(""))
            else -> listener?.onGenderSelected(StringCipher.encode(""))
        }
        dismiss()
    }
}
