/*
 * Shows a pet inside a parent layout and lets the user drag it, while a PetAnimController moves it
 * between drags. The view inflates the pet layout and reports its own size, its position and the
 * parent's size to the controller as a PetWindowView. Touch down stops the controller's animator,
 * and move drags the view within screen limits. Touch up starts the animation again. setPet must
 * come before getLottieKey can build a key.
 */
package com.dalritro.pipi.wallpaper.pet

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimController
import unnamed.PetManager
import unnamed.PetWindowView
import unnamed.StringCipher

class PetView4Act @JvmOverloads constructor(context: Context,
                                            attributeSet: AttributeSet? = null
) : RelativeLayout(context, attributeSet), PetWindowView {
    lateinit var lottieAnimationView: LottieAnimationView
    /**
     * Reported to the controller as borderWidth and borderHeight; both stay 0 until the posted
     * updateParentSize runs.
     */
    var parentWidth = 0
    var parentHeight = 0
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    var recordDownTime = 0L

    init {
        setBackgroundColor(Color.TRANSPARENT)
        LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, this)

        lottieAnimationView = findViewById(R.id.lottiePet)
        // Posted because a view has no parent yet while its constructor runs; updateParentSize
        // throws if the parent is still null when it runs.
        post { updateParentSize() }
    }

    private var pet: PetBean? = null
    /**
     * Built with this view as its PetWindowView, so it works through the border, position and size
     * members below.
     */
    var petAnimHelper: PetAnimController = PetAnimController(this)

    private fun updateParentSize() {
        val parentView = (parent
                ?: throw NullPointerException(
                        StringCipher.encode(""))) as ViewGroup
        parentWidth = parentView.measuredWidth
        parentHeight = parentView.measuredHeight
    }


    fun setPet(pet: PetBean) {
        this.pet = pet
        // The pet is stored before the animation starts, so getLottieKey can already build keys
        // from it.
        petAnimHelper.startAnim()
    }

    override val borderWidth: Int
        get() = parentWidth
    override val borderHeight: Int
        get() = parentHeight
    override val lottieView: LottieAnimationView
        get() = findViewById(R.id.lottiePet)
    override val curX: Int
        get() = x.toInt()
    override val curY: Int
        get() = y.toInt()

    override fun setPosition(nextX: Int, nextY: Int) {
        x = nextX.toFloat()
        y = nextY.toFloat()
    }

    override fun getPetWidth(): Int {
        return measuredWidth
    }

    override fun getPetHeight(): Int {
        return measuredHeight
    }

    override fun getLottieKey(target: PetAnimLottie): String {
        pet?.also {
            // The key is the pet's directory followed by the animation name, giving each pet and
            // animation pair its own key; with no pet set an empty key is returned.
            val key = PetManager.getPetDir(it) + PetManager.getAnimName(target)
            if (key != null) {
                return key
            }
        }
        return ""
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_MOVE -> {
                // Raw screen coordinates are used because the view itself moves; a delta from the
                // previous raw point stays correct while x and y change.
                val rawX = event.rawX
                val rawY = event.rawY
                val deltaX = rawX - lastTouchX
                val deltaY = rawY - lastTouchY
                lastTouchX = rawX
                lastTouchY = rawY

                // Deltas are truncated to whole pixels before being added.
                var nextX = curX + deltaX.toInt()
                var nextY = curY + deltaY.toInt()

                // The allowed x runs from 0 to screen width minus pet width; with a 1080 px screen
                // and a 200 px pet, 900 becomes 880 and -15 becomes 0.
                if (nextX < 0) {
                    nextX = 0
                } else if (nextX > ScreenUtils.getScreenWidth() - getPetWidth()) {
                    nextX = ScreenUtils.getScreenWidth() - getPetWidth()
                }

                // The allowed y runs from the top inset to screen height minus bottom inset and
                // bottom padding; the pet's own height is not subtracted.
                if (nextY < PetManager.dimens.getTopInset()) {
                    nextY = PetManager.dimens.getTopInset()
                } else if (nextY > ScreenUtils.getScreenHeight() - PetManager.dimens.getBottomInset() - PetManager.dimens.getBottomPadding()) {
                    nextY = ScreenUtils.getScreenHeight() - PetManager.dimens.getBottomInset() - PetManager.dimens.getBottomPadding()
                }

                x = nextX.toFloat()
                y = nextY.toFloat()
            }
            MotionEvent.ACTION_DOWN -> {
                // Stops the controller's movement during the drag and stores the down point as the
                // base for the first move delta.
                petAnimHelper.getAnimator()?.cancel()
                recordDownTime = System.currentTimeMillis()
                lastTouchX = event.rawX
                lastTouchY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                // The controller's animation starts again once the finger lifts.
                petAnimHelper.startAnim()
            }
        }
        return true
    }
}
