/*
 * Shows a pet animation in a floating system-overlay window that the user can drag around the
 * screen and tap. The view, the window layout params and the animation controller share one state:
 * the layout params' x and y are the pet's position, changed by touch drags and by setPosition and
 * read back through curX and curY. A touch cancels the running animation, and on release the pet
 * either opens its dialog or goes back to the controller. Call show to add the window and start
 * animating before any move, and hide to cancel and remove it.
 */
package com.dalritro.pipi.wallpaper.pet

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimController
import unnamed.PetManager
import unnamed.PetWindowView
import unnamed.StringCipher

class PetView4Float(var context: Context, var petBean: PetBean) : PetWindowView {

    /**
     * Inflated with no parent, so the window's size and position come from layoutParams rather
     * than from the layout file's root.
     */
    var rootView: ViewGroup = LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, null) as ViewGroup
    /**
     * Set on ACTION_DOWN and read on ACTION_UP to tell a tap from a drag.
     */
    var touchDownTime = 0L

    private val windowManager: WindowManager by lazy {
        context.getSystemService(StringCipher.encode("")) as WindowManager
    }

    /**
     * Built once on first use; the same object is then changed in place, and each change must be
     * passed to updateViewLayout to move the window.
     */
    private val layoutParams: WindowManager.LayoutParams by lazy {
        createLayoutParams()
    }

    /**
     * Gets this view as its PetWindowView, so it can read the border size, position and size and
     * call setPosition.
     */
    private var petAnimator = PetAnimController(this)

    init {
        setupTouchListener()
    }

    /**
     * Stops the pets, then asks the binder to show this pet's dialog; if binderRef or what it
     * holds is null, the dialog is not shown.
     */
    private fun syncBeanToService() {
        PetManager.stopPets()
        PetManager.binderRef?.get()?.showDialog(petBean)
    }

    private fun setupTouchListener() {
        rootView.setOnTouchListener(object : View.OnTouchListener {
            
            // Raw coordinates are screen-based, so each move's delta stays right even though the
            // window moves under the finger.
            private var lastRawX = 0f
            private var lastRawY = 0f

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchDownTime = System.currentTimeMillis()
                        // Cancels any running animation so it does not fight the drag.
                        val animator: ValueAnimator? = petAnimator.getAnimator()
                        animator?.cancel()
                        lastRawX = event.rawX
                        lastRawY = event.rawY
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val x = event.rawX
                        val y = event.rawY
                        val dx = x - lastRawX
                        val dy = y - lastRawY
                        lastRawX = x
                        lastRawY = y
                        var newX = layoutParams.x + dx.toInt()
                        var newY = layoutParams.y + dy.toInt()
                        // Keeps the pet fully on screen; for example, with a screen width of 1080
                        // and a pet width of 200, x stays within 0 to 880.
                        if (newX < 0) {
                            newX = 0
                        } else if (newX > ScreenUtils.getScreenWidth() - PetManager.dimens.petWidth) {
                            newX = ScreenUtils.getScreenWidth() - PetManager.dimens.petWidth
                        }
                        // y stays between topMargin and the screen height minus the pet height and
                        // bottomMargin.
                        if (newY < PetManager.dimens.topMargin) {
                            newY = PetManager.dimens.topMargin
                        } else if (newY > ScreenUtils.getScreenHeight() - PetManager.dimens.petHeight - PetManager.dimens.bottomMargin) {
                            newY = ScreenUtils.getScreenHeight() - PetManager.dimens.petHeight - PetManager.dimens.bottomMargin
                        }
                        layoutParams.x = newX
                        layoutParams.y = newY
                        windowManager.updateViewLayout(rootView, layoutParams)
                    }
                    MotionEvent.ACTION_UP -> {
                        // 按下到抬起不足200ms视为点击
                        if (System.currentTimeMillis() - touchDownTime < 200) {
                            syncBeanToService()
                        } else {
                            // A longer press counts as a drag, so the controller takes over again
                            // from the spot where the pet was let go.
                            petAnimator.onTouchUp()
                        }
                    }
                }
                return false
            }

        })
    }

    private fun createLayoutParams(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        // From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY; earlier versions
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        // Because of FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL, touches outside the pet's bounds
        // go to the windows behind it.
        layoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        layoutParams.format = PixelFormat.RGBA_8888
        layoutParams.alpha = 1f
        layoutParams.width = PetManager.dimens.petWidth
        layoutParams.height = PetManager.dimens.petHeight
        layoutParams.gravity = Gravity.TOP or Gravity.START
        // Starts centred; for example, a screen of 1080 by 2340 and a pet of 200 by 300 give x =
        // 440 and y = 1020.
        layoutParams.x = (ScreenUtils.getScreenWidth()) / 2 - PetManager.dimens.petWidth / 2
        layoutParams.y = (ScreenUtils.getScreenHeight()) / 2 - PetManager.dimens.petHeight / 2
        return layoutParams
    }

    /**
     * The controller gets the full screen as its border, not the margin-reduced area used when
     * dragging.
     */
    override val borderWidth: Int get() {
        return ScreenUtils.getScreenWidth()
    }

    override val borderHeight: Int get() {
        return ScreenUtils.getScreenHeight()
    }

    override fun getPetHeight(): Int {
        return layoutParams.height
    }

    override fun getPetWidth(): Int {
        return layoutParams.width
    }

    override val curX: Int get() {
        return layoutParams.x
    }

    override val curY: Int get() {
        return layoutParams.y
    }

    override val lottieView: LottieAnimationView get() {
        return rootView.findViewById(R.id.lottiePet)
    }

    /**
     * The key is the pet's directory joined with the animation's name.
     */
    override fun getLottieKey(lottie: PetAnimLottie): String {
        return PetManager.getPetDir(petBean) + PetManager.getAnimName(lottie)
    }

    /**
     * Exceptions from adding the view are caught; if one occurs, the animation does not start, but
     * this is still returned for chaining.
     */
    fun show(): PetView4Float {
        try {
            windowManager.addView(rootView, layoutParams)
            petAnimator.startAnimation()
        } catch (e: Exception) {

        }
        return this
    }

    /**
     * Applies the values as given, without the clamping used for drags; updateViewLayout throws if
     * the view is not attached.
     */
    override fun setPosition(x: Int, y: Int) {
        layoutParams.x = x
        layoutParams.y = y
        windowManager.updateViewLayout(rootView, layoutParams)
    }

    /**
     * Cancels the animator before removing the view, so it does not try to move a window that is
     * gone; exceptions are caught, so a second call passes silently.
     */
    fun hide() {
        try {
            petAnimator.getAnimator()?.cancel()
            windowManager.removeView(rootView)
        } catch (e: Exception) {

        }

    }
}
