/*
 * Shows a centred popup after a wallpaper, charge animation or text lock has been applied, and
 * shapes its content by the SetSuccessScene it was built with. onCreate first reports an exposure
 * event. Then, inside one try block, it sets up the voice switch row, wires the confirm, close,
 * voice and multiclass buttons, and loads a flow ad into the flAd container. The confirm and close
 * buttons both end in onDismiss, which calls CloseCallback.close unless closeState was set to 1.
 * The multiclass button sets that flag before dismissing and hands the callback to
 * MulticlassWallpaperAct.destroyCallback instead.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity

import org.greenrobot.eventbus.EventBus

import unnamed.ActionType
import unnamed.AdContainer
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.BooleanHolder
import unnamed.ChannelConfig
import unnamed.EventReporter2
import unnamed.EventTracker
import unnamed.ExecItem
import unnamed.PageTagHelper
import unnamed.ReportEvent
import unnamed.StringCipher
import unnamed.WallpaperModeEvent

/**
 * 将壁纸设置成功弹窗
 */
class SettingSuccessfulDialog(
    var activity: Activity,
    var sceneType: SetSuccessScene,
    var callback: CloseCallback? = null,
    var bean: ExecItem? = null
) : BaseCenterPopupView(activity) {
    // 1 once the dialog hands off to the multiclass screen, which then closes the callback itself
    var closeState = 0

    public override fun onCreate() {
        super.onCreate()
        // The exposure event differs per scene. CHARGE_ANIM and TEXT_LOCK attach the exec id, and
        // MULTICLASS_WALLPAPER sends only the action. Every other scene also attaches sex,
        // category, scene info and page tag, and sends a second report through EventReporter2.
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        StringCipher.decrypt(""), StringCipher.decrypt(""),
                        action = StringCipher.decrypt(""),
                        execId = bean?.execId.orEmpty(),
                        extra = StringCipher.decrypt("")
                    )
                )
            }

            SetSuccessScene.TEXT_LOCK -> {
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        StringCipher.decrypt(""), StringCipher.decrypt(""),
                        action = StringCipher.decrypt(""),
                        execId = bean?.execId.orEmpty(),
                        pageTag = PageTagHelper.getPageTag(activity).info
                    )
                )
            }

            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        StringCipher.decrypt(""), StringCipher.decrypt(""),
                        action = StringCipher.decrypt("")
                    )
                )
            }

            else -> {
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        StringCipher.decrypt(""), StringCipher.decrypt(""),
                        action = StringCipher.decrypt(""),
                        execId = bean?.execId.orEmpty(),
                        sex = AppStateManager.sex,
                        categoryName = DetailPresenter.getCategory()?.name.orEmpty(),
                        extra = sceneType.info,
                        pageTag = PageTagHelper.getPageTag(activity).info
                    )
                )

                // The action type is picked by the numeric scene code: code 3 gives forSceneCode3,
                // while a code outside 7, 8, 3, 1 and 0 gives forOtherScene. A null bean turns the
                // exec id into an empty string through orEmpty.
                EventReporter2.report(ReportEvent(bean?.execId.orEmpty(), when (sceneType.code) {
                    7 -> ActionType.forSceneCode7()
                    8 -> ActionType.forSceneCode8()
                    3 -> ActionType.forSceneCode3()
                    1 -> ActionType.forSceneCode1()
                    0 -> ActionType.forSceneCode0()
                    else -> ActionType.forOtherScene()
                }, ChannelConfig.current()).apply {
                    // The category key comes from the screen that set the wallpaper. Magic and
                    // gravity scenes read the code from their launcher's category bean, dynamic
                    // and static scenes read the id from DetailPresenter, and any other scene
                    // sends an empty key. A null anywhere along these chains also yields an empty
                    // key.
                    setCategoryKey(when (sceneType) {
                        SetSuccessScene.MAGIC_WALLPAPER -> MagicPreviewActicity.launcher.getCategoryBean()?.code.orEmpty()
                        SetSuccessScene.GRAVITY_WALLPAPER -> LandingPreviewActivity.launcher.getCategoryBean()?.code.orEmpty()
                        SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.STATIC_WALLPAPER -> (DetailPresenter.getCategory()?.id ?: "").toString()
                        else -> ""
                    })
                    firstDayFlag = AppStateManager.firstDayFlag.toString()
                    sex = AppStateManager.sex.toString()
                })
            }
        }

        // The view setup, listeners and ad load all run in one try block. An exception at any step
        // ends the block, so the steps after it, such as later listeners or the ad load, are not
        // set up.
        try {
            when (sceneType) {
                // TEXT_LOCK and STATIC_WALLPAPER share the voice row, and both take their starting
                // switch state from TextLockManager.isPending().
                SetSuccessScene.TEXT_LOCK, SetSuccessScene.STATIC_WALLPAPER -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).setText(StringCipher.decrypt(""))
                    // Passing true highlights the open side, so a pending text lock shows as voice
                    // on.
                    updateVoiceSwitch(TextLockManager.isPending())
                }

                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).setText(StringCipher.decrypt(""))
                    // The dynamic wallpaper switch is inverted: voice shows as on when
                    // isEnabledByPref() is false. This matches the open button below, which writes
                    // false to that preference.
                    updateVoiceSwitch(!WallPaperModuleHelper.isEnabledByPref())

                    // Only the dynamic scene makes clMulti visible, and the tvSetMulticlass
                    // listener also acts only for this scene.
                    findViewById<ConstraintLayout>(R.id.clMulti).visibility = View.VISIBLE
                }

                SetSuccessScene.CHARGE_ANIM -> {
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvVoiceHint).setText(StringCipher.decrypt(""))
                    // The charge scene reads its switch state straight from
                    // ChargeManager.isVoiceOn without inverting it.
                    updateVoiceSwitch(ChargeManager.isVoiceOn)

                    findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE
                    // Three segments are appended, and each setForegroundColor colours the segment
                    // appended just before it. Color.parseColor throws IllegalArgumentException on
                    // a malformed colour string, which would end the try block at this point.
                    SpanUtils.with(findViewById(R.id.tvHint))
                        .append(StringCipher.decrypt(""))
                        .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                        .append(StringCipher.decrypt(""))
                        .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                        .append(StringCipher.decrypt(""))
                        .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                        .create()
                }

                else -> {
                    // All remaining scenes, including MULTICLASS_WALLPAPER and WALLPAPER_3D, hide
                    // the voice row.
                    findViewById<ConstraintLayout>(R.id.llSetCallVoiceSwitch).visibility = View.GONE
                }
            }

            // The confirm button logs a per-scene click event, where only the default branch adds
            // the scene info, and then dismisses.
            findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener {
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        EventTracker.track(
                            StringCipher.decrypt(""),
                            EventTracker.buildParams(
                                StringCipher.decrypt(""), StringCipher.decrypt(""),
                                StringCipher.decrypt(""), StringCipher.decrypt("")
                            )
                        )
                    }

                    SetSuccessScene.TEXT_LOCK -> {
                        EventTracker.track(
                            StringCipher.decrypt(""),
                            EventTracker.buildParams(
                                StringCipher.decrypt(""), StringCipher.decrypt(""),
                                StringCipher.decrypt(""), StringCipher.decrypt("")
                            )
                        )
                    }

                    SetSuccessScene.MULTICLASS_WALLPAPER -> {
                        EventTracker.track(
                            StringCipher.decrypt(""),
                            EventTracker.buildParams(
                                StringCipher.decrypt(""), StringCipher.decrypt(""),
                                StringCipher.decrypt(""), StringCipher.decrypt("")
                            )
                        )
                    }

                    else -> {
                        EventTracker.track(
                            StringCipher.decrypt(""),
                            EventTracker.buildParams(
                                StringCipher.decrypt(""), StringCipher.decrypt(""),
                                StringCipher.decrypt(""), StringCipher.decrypt(""),
                                extra = sceneType.info
                            )
                        )
                    }
                }

                // Calling onDismiss runs the override below, which fires callback.close because
                // closeState is still 0 on this path.
                onDismiss()
            }

            // Opening voice repaints the switch first and then applies the scene's side effect.
            // Scenes without a branch here, such as STATIC_WALLPAPER, only change the visuals.
            findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
                updateVoiceSwitch(true)
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        EventTracker.track(
                            StringCipher.decrypt(""),
                            EventTracker.buildParams(
                                StringCipher.decrypt(""), StringCipher.decrypt(""),
                                StringCipher.decrypt(""), StringCipher.decrypt("")
                            )
                        )
                        // The voice is turned on in ChargeManager before BooleanHolder(true) goes
                        // out on the default EventBus, so subscribers see the state that was
                        // already stored. The close button posts false in the same way.
                        ChargeManager.enableVoice()
                        EventBus.getDefault().post(BooleanHolder(true))
                    }

                    SetSuccessScene.TEXT_LOCK -> {
                        EventTracker.track(
                            StringCipher.decrypt(""),
                            EventTracker.buildParams(
                                StringCipher.decrypt(""), StringCipher.decrypt(""),
                                StringCipher.decrypt(""), StringCipher.decrypt("")
                            )
                        )
                        // Sets the same pending flag that onCreate reads to draw this switch, so
                        // the next dialog shows voice as on.
                        TextLockManager.markPending()
                    }

                    SetSuccessScene.DYNAMIC_WALLPAPER -> {
                        EventTracker.track(
                            StringCipher.decrypt(""),
                            EventTracker.buildParams(
                                StringCipher.decrypt(""), StringCipher.decrypt(""),
                                StringCipher.decrypt(""), StringCipher.decrypt("")
                            )
                        )

                        // For the dynamic wallpaper, turning voice on means writing false to this
                        // preference. WallpaperModeEvent is posted after the write so subscribers
                        // see the new value.
                        WallPaperModuleHelper.setEnabledByPref(false)
                        EventBus.getDefault().post(WallpaperModeEvent())
                    }

                    else -> {}
                }
            }

            // Closing voice mirrors the open button for the charge and dynamic scenes. TEXT_LOCK
            // and all other scenes only repaint the switch here.
            findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener {
                updateVoiceSwitch(false)
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        ChargeManager.mute()
                        EventBus.getDefault().post(BooleanHolder(false))
                    }
                    SetSuccessScene.DYNAMIC_WALLPAPER -> {
                        // Writing true makes the next dialog show voice as off, because of the
                        // inverted read in onCreate.
                        WallPaperModuleHelper.setEnabledByPref(true)
                        EventBus.getDefault().post(WallpaperModeEvent())
                    }

                    else -> {}
                }
            }

            // The close icon works like the confirm button: it logs a per-scene click event and
            // then calls onDismiss, which fires the callback.
            findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        EventTracker.track(
                            StringCipher.decrypt(""),
                            EventTracker.buildParams(
                                StringCipher.decrypt(""), StringCipher.decrypt(""),
                                StringCipher.decrypt(""), StringCipher.decrypt("")
                            )
                        )

                    }

                    SetSuccessScene.TEXT_LOCK -> {
                        EventTracker.track(
                            StringCipher.decrypt(""),
                            EventTracker.buildParams(
                                StringCipher.decrypt(""), StringCipher.decrypt(""),
                                StringCipher.decrypt(""), StringCipher.decrypt("")
                            )
                        )
                    }

                    SetSuccessScene.MULTICLASS_WALLPAPER -> {
                        EventTracker.track(
                            StringCipher.decrypt(""),
                            EventTracker.buildParams(
                                StringCipher.decrypt(""), StringCipher.decrypt(""),
                                StringCipher.decrypt(""), StringCipher.decrypt("")
                            )
                        )
                    }

                    else -> {
                        EventTracker.track(
                            StringCipher.decrypt(""),
                            EventTracker.buildParams(
                                StringCipher.decrypt(""), StringCipher.decrypt(""),
                                StringCipher.decrypt(""), StringCipher.decrypt(""),
                                extra = sceneType.info
                            )
                        )
                    }
                }

                onDismiss()
            }

            // Acts only when bean is a WallPaperBean and the scene is DYNAMIC_WALLPAPER; in every
            // other case the tap does nothing.
            findViewById<TextView>(R.id.tvSetMulticlass).setOnClickListener {
                if (bean is WallPaperBean) {
                    if (sceneType != SetSuccessScene.DYNAMIC_WALLPAPER) return@setOnClickListener

                    EventTracker.track(
                        StringCipher.decrypt(""),
                        EventTracker.buildParams(
                            StringCipher.decrypt(""), StringCipher.decrypt(""),
                            StringCipher.decrypt(""), StringCipher.decrypt("")
                        )
                    )

                    // closeState must be 1 before onDismiss runs. Otherwise the override would
                    // call callback.close now, and again later through destroyCallback.
                    closeState = 1

                    onDismiss()

                    // destroyCallback is a single slot set through the MulticlassWallpaperAct
                    // class name, so assigning it replaces any callback stored there before.
                    MulticlassWallpaperAct.destroyCallback = {
                        callback?.close()
                    }
                    // The explicit cast is needed because bean is a mutable var, so the earlier is
                    // check does not smart-cast it.
                    MulticlassWallpaperAct.startWithBean(activity, bean as WallPaperBean)
                }
            }

            // The ad code depends on the scene. Dynamic, 3D and charge scenes share one code,
            // multiclass and text lock use their own AdTag codes, and all other scenes share
            // another. Each is loaded as a FLOW ad into flAd using the builder defaults.
            AdSlotController.AdLoaderBuilder(when (sceneType) {
                SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.WALLPAPER_3D, SetSuccessScene.CHARGE_ANIM -> StringCipher.decrypt("")
                SetSuccessScene.MULTICLASS_WALLPAPER -> AdTag.AD_33034.adCode
                SetSuccessScene.TEXT_LOCK -> AdTag.AD_33032.adCode
                else -> StringCipher.decrypt("")
            }, StringCipher.decrypt(""), AdType.FLOW)
                .withDefaults()
                .adContainer(AdContainer().apply { setContainerView(findViewById<FrameLayout>(R.id.flAd)) })
                .build()
                .loadAd(activity)
        } catch (e: Exception) {}
    }

    /**
     * Repaints the two-option voice switch. True highlights the open side (tv22, img22,
     * flOpenVoice) and false highlights the close side (tv21, img21, flCloseVoice). Every call
     * sets both sides, so no highlight from an earlier state is left behind.
     */
    private fun updateVoiceSwitch(state: Boolean) {
        if (state) {
            // In the on state the close label turns black and the open label takes the
            // bg_common_button colour.
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))

            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close)
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_green)

            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
        } else {
            // The off state is the exact mirror, swapping colours, icons and backgrounds between
            // the two sides.
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))
            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.black))

            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_green)
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open)

            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
        }
    }

    override fun onDismiss() {
        super.onDismiss()

        // A closeState of 0 means the dialog ended through confirm or close, so the caller is told
        // here. A value of 1 means the multiclass path has already passed that duty to
        // MulticlassWallpaperAct.
        if (closeState == 0) {
            callback?.close()
        }
    }

    /**
     * Supplies the layout that holds every view id looked up in onCreate and updateVoiceSwitch.
     */
    override fun getImplLayoutId(): Int = R.layout.layout_dialog_setting_callback

    /**
     * The caller implements this to learn when the dialog's flow has ended, either at dismiss or
     * later through the multiclass screen's destroyCallback.
     */
    interface CloseCallback {
        fun close()
    }
}
