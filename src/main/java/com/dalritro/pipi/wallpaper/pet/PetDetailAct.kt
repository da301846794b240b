/*
 * Shows a detail screen for one PetBean, previews the pet and lets the user add it. The bean is
 * handed over through a static field in the companion: the launcher stores it before starting the
 * activity, loadData reads it to start PetLoader and to set the open button, and onDestroy clears
 * it. A click on the open button must pass two flags set during loading. It then either adds the
 * pet at once or goes through the support-author dialog and a reward ad slot first. Every path
 * that adds the pet funnels into postOpenPet, which records the unlock, reports events and asks
 * PetManager to add the pet.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import kotlinx.android.synthetic.main.activity_pet_detail.*

import unnamed.ActionCallback
import unnamed.ActionType
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdListener4
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.BitmapStore
import unnamed.Callback2
import unnamed.ChannelConfig
import unnamed.EventReporter2
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.PetLoader
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.ReportEvent
import unnamed.StringCipher

class PetDetailAct : BaseActivity() {

    /**
     * The bean travels in this companion field, not in the Intent extras, so it must be stored
     * before the activity reads it in loadData. A later start call overwrites it, and onDestroy of
     * any instance sets it back to null.
     */
    companion object Launcher {
        private var currentBean: PetBean? = null

        /**
         * Order matters here: the bean is saved first, then the page tag is put into the intent
         * through PageTagHelper, and only then is the activity started.
         */
        fun start(context: Context, bean: PetBean, pageTag: PageTag = PageTag.UNKNOWN) {
            saveBean(bean)
            val intent = Intent(context, PetDetailAct::class.java)
            PageTagHelper.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }

        /**
         * Delegates to start with the same default page tag.
         */
        fun launch(context: Context, bean: PetBean, pageTag: PageTag = PageTag.UNKNOWN) = start(context, bean, pageTag)

        /** Callers open the page as `PetDetailAct.launcher.launch(...)`. */
        val launcher get() = this

        fun saveBean(bean: PetBean?) {
            currentBean = bean
        }

        fun getCurrent(): PetBean? {
            return currentBean
        }
    }

    /**
     * This flag matches the button's background. loadData sets it from PetManager.containsPet, and
     * a successful add sets it back to false.
     */
    private var openEnabled = false
    /**
     * This becomes true only in PetLoader's onSuccess. Until then, clicks are ignored even when
     * the button looks enabled.
     */
    private var petLoaded = false

    override fun initListener() {
        // Both guards must pass; otherwise the click returns before any tracking happens.
        tvOpenPet.setOnClickListener {
            if (!openEnabled) {
                return@setOnClickListener
            }

            if (!petLoaded) {
                return@setOnClickListener
            }

            EventTracker.track(StringCipher.decode(""), EventTracker.createParams(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), currentBean?.wallpaperName?:"", fromPage = getPageTag().info))
            // 是否需要激励广告
            if (!AdManager.shouldShowAd() || AppStateManager.hasBasicVip() || isPetUnlocked()) {
                // This branch runs when no ad should be shown, when the user has the basic VIP
                // flag, or when this pet id was marked unlocked before. Otherwise unlockPet shows
                // the dialog first.
                postOpenPet()
            } else {
                // 激励广告
                unlockPet()
            }
        }
        imgClose.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pet_detail
    }

    override fun initData() {
        super.initData()
    }

    /**
     * If no bean is stored, nothing loads, and openEnabled stays false, so the button never
     * responds.
     */
    override fun loadData() {
        super.loadData()
        currentBean?.let {
            AppStateManager.setLoadingState(StringCipher.decode(""))
            // The listener gets the loaded bean in onSuccess. Only that path sets petLoaded, so
            // after onError the open button stays inert.
            PetLoader(it, object : AdListener4<PetBean, PetBean> {
                override fun onSuccess(result: PetBean) {
                    AppStateManager.loginInfo()
                    petLoaded = true
                    // petView.post queues the visibility change and setPet on the view's message
                    // queue instead of running them inside the callback.
                    petView.post {
                        petView.visibility = View.VISIBLE
                        petView.setPet(result)
                    }
                }

                override fun onError(errorBean: PetBean) {
                    AppStateManager.loginInfo()
                    ToastUtils.showShort(StringCipher.decode(""))
                }
            }).start()
            // The button state is decided right after the loader starts, not when it finishes. A
            // pet that PetManager already holds gets the disabled background.
            if (PetManager.containsPet(it)) {
                disableOpenButton()
            } else {
                enableOpenButton()
            }
        }
    }

    /**
     * This runs on every start, including a return from another screen, so the open event is
     * tracked and reported each time the page becomes visible.
     */
    override fun onStart() {
        super.onStart()
        EventTracker.track(StringCipher.decode(""), EventTracker.createParams(StringCipher.decode(""), StringCipher.decode(""), action = StringCipher.decode(""), contentName = currentBean?.wallpaperName?:"", fromPage = getPageTag().info))
        EventReporter2.report(ReportEvent((currentBean?.id ?: "").toString(), ActionType.getOpenAction(), ChannelConfig.getSource()).apply {
            firstDayFlag = AppStateManager.getFirstDayFlag().toString()
            sex = AppStateManager.getSex().toString()
        })
    }

    private fun enableOpenButton() {
        openEnabled = true
        tvOpenPet.setBackgroundResource(R.mipmap.img_open_pet)
    }

    private fun disableOpenButton() {
        openEnabled = false
        tvOpenPet.setBackgroundResource(R.mipmap.button_open_pet_disable)
    }

    /**
     * The reward ad is requested only after the dialog calls ActionCallback.onAction.
     */
    private fun unlockPet() {
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            bean = currentBean
            actionType = 10
            fromPage = StringCipher.decode("")
        }, object : ActionCallback {
            override fun onAction() {
                AppStateManager.setLoadingState(StringCipher.decode(""), 1)
                AdSlotController.AdLoaderBuilder(AdTag.AD_44020).enableRewardMode()
                    .setContainer(AdContainer())
                    .setListener(object : AdListener() {
                        // This flag stops onAdClosed from calling postOpenPet a second time after
                        // onAdLoaded has already called it.
                        private var opened = false

                        override fun onAdLoaded(adController: AdSlotController) {
                            EventTracker.track(StringCipher.decode(""), EventTracker.createParams(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode("")))
                            opened = true
                            postOpenPet()
                        }

                        // A failed ad load still goes on to postOpenPet.
                        override fun onAdFailed(adController: AdSlotController) {
                            AppStateManager.loginInfo()
                            postOpenPet()
                        }

                        override fun onAdShown(adController: AdSlotController) {
                            AppStateManager.loginInfo()
                        }

                        // This covers an ad that closes without onAdLoaded having run.
                        override fun onAdClosed(adController: AdSlotController) {
                            AppStateManager.loginInfo()
                            if (!opened) postOpenPet()
                        }

                        override fun onAdClicked(adController: AdSlotController) {
                            EventTracker.track(StringCipher.decode(""), EventTracker.createParams(StringCipher.decode(""), StringCipher.decode(""), action = StringCipher.decode(""), contentName = StringCipher.decode("")))
                        }

                    })
                    .build().loadAd(this@PetDetailAct)
            }

        })
    }

    /**
     * This builds the same key as markPetUnlocked (a prefix plus the bean id), so a mark written
     * there is found here.
     */
    private fun isPetUnlocked(): Boolean {
        return BitmapStore.getSpUtils().getBoolean(StringCipher.decode("") + currentBean?.id, false)
    }

    /**
     * 标记宠物已解锁
     */
    private fun markPetUnlocked() {
        BitmapStore.getSpUtils().put(StringCipher.decode("") + currentBean?.id, true)
    }

    /**
     * The work is wrapped in runOnUiThread, so the button and view updates run on the main thread
     * no matter which thread calls this. The unlock mark is written before PetManager's callback,
     * so a later visit skips the dialog even if that callback never fires.
     */
    private fun postOpenPet() {
        runOnUiThread {
            // 标记宠物已解锁
            markPetUnlocked()

            reportPetOpen()

            // 添加宠物
            currentBean?.let { bean ->
                PetManager.requestAddPet(this, bean, Callback2 {
                    // Inside the callback, the bean is read again through Launcher.getCurrent().
                    // That returns whatever the companion holds when the callback runs, not the
                    // captured bean.
                    EventTracker.track(StringCipher.decode(""), EventTracker.createParams(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), Launcher.getCurrent()?.wallpaperName?:"", fromPage = getPageTag().info))

                    EventReporter2.report(ReportEvent((Launcher.getCurrent()?.id ?: "").toString(), ActionType.getOpenAction(), ChannelConfig.getPlatform()).apply {
                        firstDayFlag = AppStateManager.getFirstDayFlag().toString()
                        sex = AppStateManager.getSex().toString()
                    })

                    // After a successful add, the button is disabled, which matches what loadData
                    // does for a pet PetManager already contains.
                    disableOpenButton()
                    PetPresenter.showPet(bean)

                    // 加载激励广告
                    loadRewardAd()
                })
            }

        }
    }

    /**
     * 加载激励广告
     */
    private fun loadRewardAd() {
        // A second reward slot is loaded after each add. Every listener callback here is empty, so
        // the outcome changes no state on this page.
        AdSlotController.AdLoaderBuilder(AdTag.AD_22012).enableRewardMode()
            .setContainer(AdContainer())
            .setListener(object : AdListener() {
                override fun onAdLoaded(adController: AdSlotController) {
                }

                override fun onAdFailed(adController: AdSlotController) {

                }

                override fun onAdShown(adController: AdSlotController) {

                }

                override fun onAdClosed(adController: AdSlotController) {
                }

            })
            .build().loadAd(this)
    }

    /**
     * This has the same report shape as onStart; only the third argument differs, coming from
     * ChannelConfig.getChannel.
     */
    private fun reportPetOpen() {
        EventReporter2.report(ReportEvent((currentBean?.id ?: "").toString(), ActionType.getOpenAction(), ChannelConfig.getChannel()).apply {
            firstDayFlag = AppStateManager.getFirstDayFlag().toString()
            sex = AppStateManager.getSex().toString()
        })
    }

    /**
     * The shared bean is cleared when the page closes, so the next visit must supply a new one
     * through start.
     */
    override fun onDestroy() {
        super.onDestroy()
        currentBean = null
    }
}
