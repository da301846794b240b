/*
 * A centred popup offered when adding petBean. The user can add it alongside the current pets or
 * replace the current single pet. onCreate runs initData, which stores the pet from PetManager's
 * only pet view when exactly one exists, and then wires the click listeners. onShow tracks a
 * display event. Both the add area and the replace area track an event, change PetManager, report
 * 1 to callBack and dismiss. The close button only tracks an event and dismisses.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback2
import unnamed.EventTracker
import unnamed.PetManager
import unnamed.StringCipher

class AddPet4SingleDialog(
    var mContext: Context,
    var petBean: PetBean,
    var callBack: Callback2<Int>? = null
): BaseCenterPopupView(mContext) {
    var pet1: PetBean? = null

    override fun onCreate() {
        super.onCreate()
        initData()
        initListener()
    }

    private fun initListener() {

        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view ->
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            dismiss()
        }

        findViewById<ConstraintLayout>(R.id.clAddPet).setOnClickListener { view ->
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            // Adds petBean without checking how many pets are already present.
            PetManager.addPet(petBean)
            // The callback gets 1 for adding, the same value as for replacing.
            callBack?.apply {
                this.call(1)
            }
            dismiss()
        }

        findViewById<ConstraintLayout>(R.id.clReplacePet).setOnClickListener { view ->
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            // Skips the replacement when pet1 was never set. The callback and dismiss below still
            // run.
            pet1?.apply {
                PetManager.replacePet(pet1!!, petBean)
            }
            callBack?.apply {
                this.call(1)
            }
            dismiss()
        }
    }

    override fun getMaxWidth(): Int {
        // Same cap as the two-pet dialog: screen width minus 64dp converted to pixels.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    private fun initData() {
        val petViews = PetManager.getPetViews()
        // Only exactly one pet view sets pet1. With zero, or with two or more, pet1 stays null, so
        // the replace area only reports to the callback and closes.
        if (petViews.size == 1) {
            pet1 = petViews[0].petBean
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                custom3 = StringCipher.decrypt("")
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_pet_for_single
    }
}
