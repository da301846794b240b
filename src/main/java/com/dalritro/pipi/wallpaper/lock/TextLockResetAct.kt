/*
 * Guides the user through resetting a text lock in numbered steps held in step. Tapping tvNextSet
 * opens PwdForgetDialog, and confirming it moves the flow to step 1 and switches textLockView from
 * text input to line drawing. The lock view's state callbacks then advance the flow: a finished
 * first drawing moves to step 2, and a finished second drawing shows a toast and leaves the
 * screen. Every step change goes through moveToStep, which records an event carrying the hint that
 * getHintText picks for the current step.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import kotlinx.android.synthetic.main.activity_text_lock_reset.*
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher

class TextLockResetAct : BaseActivity() {

    /**
     * Set only by moveToStep, and read by getHintText to choose the hint. Step 0 is before the
     * dialog, step 1 is after confirmation, and step 2 is after the first drawing.
     */
    var step = 0 //当前设置步骤：0、1、2

    /**
     * Re-applies the stored step each time the screen becomes visible, so the event for the
     * current step is recorded again on every return.
     */
    override fun onStart() {
        super.onStart()
        moveToStep(step)
    }

    override fun getLayoutId(): Int = R.layout.activity_text_lock_reset

    override fun initViews() {
        super.initViews()
        // The view starts in text-input mode and only switches to DRAW_LINE after the
        // forget-password dialog is confirmed.
        textLockView.switchMode(LockViewMode.INPUT_TEXT)
    }

    override fun initEvent() {
        super.initEvent()
        imgClose.setOnClickListener {
            onBackPressed()
        }
        tvNextSet.setOnClickListener {
            // This block runs only when the dialog reports 1; any other result leaves the flow at
            // step 0.
            popPwdForgetDialog {
                moveToStep(1)
                EventTracker.track(
                    StringCipher.encode(""),
                    EventTracker.buildEvent(
                        category = StringCipher.encode(""),
                        action = StringCipher.encode(""),
                        value = StringCipher.encode(""),
                        label = StringCipher.encode("")
                    )
                )
                textLockView.switchMode(LockViewMode.DRAW_LINE)
                tvHintInfo.text = StringCipher.encode("")
                // Disabling the button stops a second tap from reopening the dialog and restarting
                // step 1 in the middle of drawing.
                tvNextSet.isClickable = false
            }
        }
        textLockView.setLockViewStateChangeListener {
            when (it) {
                // The step changes to 2 here, so later events report the hint for step 2.
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    //绘制第一次完成
                    moveToStep(2)
                }

                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    //第二次绘制完成

                    EventTracker.track(
                        StringCipher.encode(""),
                        EventTracker.buildEvent(
                            category = StringCipher.encode(""),
                            action = StringCipher.encode(""),
                            value = StringCipher.encode(""),
                            label = StringCipher.encode("")
                        )
                    )

                    ToastUtils.showShort(StringCipher.encode(""))
                    // A successful second drawing closes the screen the same way the close button
                    // does.
                    onBackPressed()
                }

                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    //第二次绘制失败
                    EventTracker.track(
                        StringCipher.encode(""),
                        EventTracker.buildEvent(
                            category = StringCipher.encode(""),
                            action = StringCipher.encode(""),
                            value = StringCipher.encode(""),
                            label = StringCipher.encode("")
                        )
                    )

                    // A failed second drawing leaves step at 2 and only updates the hint text and
                    // its color, so the user can draw again.
                    tvHintInfo.text = StringCipher.encode("")
                    tvHintInfo.setTextColor(Color.parseColor(StringCipher.encode("")))
                }

                LockViewState.CLICK_TEXT_CELL -> {
                    //点击文字格子响应
                    EventTracker.track(
                        StringCipher.encode(""),
                        EventTracker.buildEvent(
                            category = StringCipher.encode(""),
                            action = StringCipher.encode(""),
                            value = StringCipher.encode(""),
                            label = StringCipher.encode("")
                        )
                    )
                }

                else -> {}
            }
        }
    }

    private fun moveToStep(targetStep: Int) {
        // step must be assigned before the event is built, because getHintText reads it. With the
        // order reversed, moving from 1 to 2 would report the hint for step 1.
        step = targetStep
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildEvent(
                category = StringCipher.encode(""),
                action = StringCipher.encode(""),
                label = StringCipher.encode(""),
                hint = getHintText()
            )
        )
    }

    private fun getHintText(): String {
        // For example, step 1 takes the second branch. Any value outside 0 to 2 falls through to
        // the else branch.
        val m = when (step) {
            0 -> {
                StringCipher.encode("")
            }

            1 -> {
                StringCipher.encode("")
            }

            2 -> {
                StringCipher.encode("")
            }

            else -> {
                ""
            }
        }
        return m
    }

    private fun popPwdForgetDialog(callBack: () -> Unit) {
        // Wraps PwdForgetDialog so that callers supply only the action to run when the dialog
        // reports 1.
        DialogHelper.DialogBuilder(this@TextLockResetAct)
            .setDialog(PwdForgetDialog(this@TextLockResetAct) {
                if (it == 1) {
                    callBack()
                }
            })
            .show()
    }

    companion object Launcher {
        /**
         * Starts the activity with an explicit intent and no extras, so every launch begins at
         * step 0.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TextLockResetAct::class.java))
        }
    }
}
