/*
 * Fills each grid cell with a pet's name and preview image. The in-use and cancel labels appear
 * only when the pet's id matches a pet that PetManager currently shows. Tapping cancel records an
 * event, removes the pet through PetManager, and hides both labels in that cell only.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.PetManager
import unnamed.StringCipher

class MyPetAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_my_pet_list) {

    /**
     * Runs each time a cell is bound, so the cancel listener is replaced with one bound to the
     * current item.
     */
    override fun convert(helper: BaseViewHolder, item: PetBean) {
        // A null name shows as empty text.
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName ?: ""
        ImageLoader2.with(context)
            .load(item.previewImage)
            .into(helper.itemView.findViewById<ImageView>(R.id.imgPreView))
        //当前使用中的宠物才显示
        helper.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility = if (isCurrentPet(item)) View.VISIBLE else View.GONE
        // Uses the same test as the cancel label, so the two always appear together.
        helper.itemView.findViewById<TextView>(R.id.tvUseIng).visibility = if (isCurrentPet(item)) View.VISIBLE else View.GONE
        helper.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).setOnClickListener {
            EventTracker.buildEvent(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), item.wallpaperName + "").let {
                EventTracker.trackEvent(StringCipher.decode(""), it)
            }
            // Removing a pet does not rebind this cell, so the labels below are hidden by hand.
            PetManager.removePet(item)
            helper.itemView.findViewById<TextView>(R.id.tvUseIng).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility = View.GONE
        }
    }

    /**
     * Scans every current pet view with no early exit. For example, with views for ids 3 and 7,
     * pet 7 gives true and pet 5 gives false. No views means false.
     */
    private fun isCurrentPet(p: PetBean): Boolean {
        var st = false
        PetManager.getPetViews().iterator().forEach {
            if (it.petBean.id == p.id) {
                st = true
            }
        }
        return st
    }

}
