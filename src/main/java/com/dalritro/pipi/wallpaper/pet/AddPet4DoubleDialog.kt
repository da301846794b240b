/*
 * A centred popup that lets the user swap one of two pets already on screen for petBean. onCreate
 * runs initData first, which takes the first two of PetManager's pet views, stores their PetBeans
 * in pet1 and pet2 and loads their preview images. It then runs initListener, whose click handlers
 * read those fields when tapped. onShow tracks a display event. Each replace button tracks an
 * event carrying that pet's wallpaperName, calls PetManager.replacePet(old, petBean), reports 1 to
 * callBack and dismisses. The close button only tracks an event and dismisses.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback2
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.PetManager
import unnamed.StringCipher

class AddPet4DoubleDialog(
    var mContext: Context,
    var petBean: PetBean,
    var callBack: Callback2<Int>? = null
):
    BaseCenterPopupView(mContext){
    /**
     * Both fields stay null unless initData found at least two pet views.
     */
    var pet1: PetBean? = null
    var pet2: PetBean? = null

    override fun onCreate() {
        super.onCreate()
        initData()
        initListener()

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

        // The event's last field is pet1's wallpaperName, or "" when pet1 or its name is null.
        findViewById<TextView>(R.id.tvReplacePet1).setOnClickListener { view ->
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    pet1?.wallpaperName?:""
                )
            )
            // When pet1 is null, no replacement happens. The callback still fires and the dialog
            // still closes.
            pet1?.apply {
                PetManager.replacePet(pet1!!, petBean)
            }
            // Reports 1 whether or not a replacement was made, so the receiver cannot tell the two
            // outcomes apart.
            callBack?.apply {
                this.call(1)
            }
            dismiss()
        }

        findViewById<TextView>(R.id.tvReplacePet2).setOnClickListener { view ->
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    pet2?.wallpaperName?:""
                )
            )
            // Same as the first button, but uses the second pet view's pet.
            pet2?.apply {
                PetManager.replacePet(pet2!!, petBean)
            }
            callBack?.apply {
                this.call(1)
            }
            dismiss()
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_pet_for_double
    }

    override fun getMaxWidth(): Int {
        // Leaves a 64dp margin. For example, on a 1080 px wide screen at density 3, 64dp is 192
        // px, so the width is capped at 888 px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    private fun initData() {
        val petViews = PetManager.getPetViews()
        // With three or more views, only indices 0 and 1 are used. With fewer than two, neither
        // preview is loaded and both fields stay null.
        if (petViews.size >= 2) {
            pet1 = petViews[0].petBean
            ImageLoader2.with(mContext)
                .load(pet1?.previewImage)
                .into(findViewById<ImageView>(R.id.imgPet1))
            pet2 = petViews[1].petBean
            ImageLoader2.with(mContext)
                .load(pet2?.previewImage)
                .into(findViewById<ImageView>(R.id.imgPet2))
        }
    }
}
