package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

import unnamed.PetManager

/**
 * Small overlay window shown when a floating pet is tapped (the pets are paused meanwhile):
 * let the pets walk on, send this pet home, or just close.
 */
class PetDialog(private val context: Context) {

    private val windowManager by lazy { context.getSystemService(Context.WINDOW_SERVICE) as WindowManager }
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.layout_pet_dialog, null)
    private var pet: PetBean? = null
    private var showing = false

    init {
        rootView.findViewById<View>(R.id.tvResume).setOnClickListener {
            dismiss()
            PetManager.startPets()
        }
        rootView.findViewById<View>(R.id.tvRemove).setOnClickListener {
            dismiss()
            pet?.let { PetManager.removePet(it) }
            PetManager.startPets()
        }
        rootView.findViewById<View>(R.id.imgClose).setOnClickListener {
            dismiss()
            PetManager.startPets()
        }
    }

    fun show(pet: PetBean) {
        this.pet = pet
        rootView.findViewById<TextView>(R.id.tvPetName).text = pet.wallpaperName ?: ""
        if (showing) return
        try {
            windowManager.addView(rootView, createLayoutParams())
            showing = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismiss() {
        if (!showing) return
        try {
            windowManager.removeView(rootView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showing = false
    }

    private fun createLayoutParams() = WindowManager.LayoutParams().apply {
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        format = PixelFormat.RGBA_8888
        width = PetManager.dimens.dialogWidth
        height = PetManager.dimens.dialogHeight
        gravity = Gravity.CENTER
    }
}
