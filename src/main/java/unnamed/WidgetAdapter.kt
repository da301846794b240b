/*
 * Base class for home-screen widget adapters. The nested factory reads the config's code and picks
 * a concrete adapter subclass. The host then drives each adapter with start, then refresh or
 * onReceive as updates and broadcasts arrive, then stop. start and stop register and unregister
 * the adapter with the default EventBus around the onStart and onStop hooks. refresh stores the
 * latest config before delegating to onUpdate, so the helpers that build RemoteViews, push updates
 * and create the detail-page PendingIntent see current data while the subclass renders.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CalendarRegularAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockKulomiAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockSimpleAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockVitalityAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFerrisWheelAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFlyingSpacemanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityRecordAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DesktopAudioAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DialViewAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartBarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelAstronautAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelSmartAdapter

import org.greenrobot.eventbus.EventBus

/**
 * Widget适配器基类，定义Widget的基本行为规范
 */
abstract class WidgetAdapter(@JvmField protected val widgetId: Int, var config: WidgetConfig, private val registerEventBus: Boolean = true) {

    /** 配置（部分小组件以此名读取） */
    val configItem: WidgetConfig get() = config

    /**
     * Stateless factory: every branch builds a new adapter from the same two inputs, the widget id
     * taken from um.appWidgetId and the config vm, so callers always get a fresh, unstarted
     * instance.
     */
    object WidgetAdapterFactory {
        /**
         * The context parameter is not read here, and um contributes only its appWidgetId. The
         * caller still has to call start on the result before events are delivered to it.
         */
        fun create(context: Context, um: WidgetUpdateParams, vm: WidgetConfig): WidgetAdapter {
            // Kotlin's when tests branches top to bottom and takes the first match. If a code were
            // listed in two branches, only the earlier adapter could ever be built. Any code
            // listed nowhere falls through to DefaultWidgetAdapter, so this method never returns
            // null or throws for an unknown code.
            return when (vm.code) {
                // These three codes are computed by StringCipher.encode each time create runs, not
                // read from WidgetType, and all of them route to BasicWidgetAdapter.
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode("")
                    -> BasicWidgetAdapter(um.appWidgetId, vm)

                // Grouped codes share one adapter class. The adapter tells the variants apart
                // through the config it receives, so adding a new variant of an existing family
                // only means adding its code to the right group.
                WidgetType.XPanel_Astronaut_22.code,
                WidgetType.XPanel_Astronaut_42.code,
                WidgetType.XPanel_Astronaut_44.code
                    -> XPanelAstronautAdapter(um.appWidgetId, vm)
                //酷炫玩机
                WidgetType.XPanel_Cool_22.code,
                WidgetType.XPanel_Cool_42.code,
                WidgetType.XPanel_Cool_44.code
                    -> CoolXPanelAdapter(um.appWidgetId, vm)
                //基础玩机表情
                WidgetType.XPanel_Pill.code,
                WidgetType.XPanel_Panda.code,
                WidgetType.XPanel_Strange_Face.code,
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code,
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code//奶茶小熊2*2
                    -> XPanelExpressionAdapter(um.appWidgetId, vm)
                // 表盘玩机系列
                WidgetType.XPanel_Dial_Macaron.code,
                WidgetType.XPanel_Dial_Taikongren.code,
                WidgetType.Clock_Dial_Simple.code,
                WidgetType.XPanel_Dial_Vintage.code,
                WidgetType.XPanel_Dial_Broken_Screen.code
                    -> DialViewAdapter(um.appWidgetId, vm)
                //智能玩机
                WidgetType.XPanel_Smart_42.code
                    -> XPanelSmartAdapter(um.appWidgetId, vm)
                //恐龙
                WidgetType.XPanel_Dinosaur_22.code,
                WidgetType.XPanel_Dinosaur_42.code,
                WidgetType.XPanel_Dinosaur_44.code
                    -> DinosaurAdapter(um.appWidgetId, vm)
                //鲨鲨
                WidgetType.XPanel_Fat_Shark_22.code,
                WidgetType.XPanel_Fat_Shark_42.code,
                WidgetType.XPanel_Fat_Shark_44.code
                    -> FatSharkAdapter(um.appWidgetId, vm)
                //苹果watch
                WidgetType.XPanel_Apple_Color_42.code,
                WidgetType.XPanel_Dial_AppleWatch.code
                    -> AppleWatchAdapter(um.appWidgetId, vm)
                // 天气插件系列
                WidgetType.XPanel_Simple_Weather_22.code,
                WidgetType.XPanel_Simple_Weather_42.code
                    -> SimpleWeatherAdapter(um.appWidgetId, vm)
                //学生日历
                WidgetType.Calender_Student_22.code,
                WidgetType.Calender_Student_42.code
                    -> StudentCalendarAdapter(um.appWidgetId, vm)
                //打工人
                WidgetType.Calendar_Worker_22.code,
                WidgetType.Calendar_Worker_42.code
                    -> WorkerCalendarAdapter(um.appWidgetId, vm)
                //偏实用日历
                WidgetType.Calendar_Regular_1.code,
                WidgetType.Calendar_Regular_2.code
                    -> CalendarRegularAdapter(um.appWidgetId, vm)
                //酷乐米
                WidgetType.Clock_Kulomi_22.code,
                WidgetType.Clock_Kulomi_42.code
                    -> ClockKulomiAdapter(um.appWidgetId, vm)
                //简约时钟
                WidgetType.Clock_Simple_22.code,
                WidgetType.Clock_Simple_42.code,
                WidgetType.Clock_Simple_44.code
                    -> ClockSimpleAdapter(um.appWidgetId, vm)
                //元气时钟
                WidgetType.Clock_Vitality_22.code,
                WidgetType.Clock_Vitality_42.code
                    -> ClockVitalityAdapter(um.appWidgetId, vm)

                    // Every code in this group, whatever its suffix, maps to QuickStartPayAdapter.
                    // Moving a code into another group changes which adapter renders it.
                    WidgetType.Quick_Start_Alipay_42.code,
                    WidgetType.Quick_Start_WeChat_42.code,
                    WidgetType.Quick_Start_Alipay_44.code,
                    WidgetType.Quick_Start_WeChat_44.code,
                    WidgetType.Quick_Start_WeChat_22.code,
                    WidgetType.Quick_Start_Alipay_22.code
                    -> QuickStartPayAdapter(um.appWidgetId, vm)
                //轻启动bar
                WidgetType.Quick_Start_Bar_12.code,
                WidgetType.Quick_Start_Bar_21.code,
                WidgetType.Quick_Start_Bar_22.code,
                WidgetType.Quick_Start_Bar_42.code,
                WidgetType.Quick_Start_Bar_44.code
                    -> QuickStartBarAdapter(um.appWidgetId, vm)
                //轻启动grid
                WidgetType.Quick_Start_Grid_22.code,
                WidgetType.Quick_Start_Grid_42.code,
                WidgetType.Quick_Start_Grid_44.code
                    -> QuickStartGridAdapter(um.appWidgetId, vm)
                //创意空间
                WidgetType.Creativity_Fan1_22.code,
                WidgetType.Creativity_Fan2_22.code,
                WidgetType.Creativity_Fan3_22.code
                    -> CreativityFanAdapter(um.appWidgetId, vm)
                // Single-code branches like this give one widget type its own adapter class.
                WidgetType.Creativity_Record1_22.code
                    -> CreativityRecordAdapter(um.appWidgetId, vm)
                //木鱼
                WidgetType.Creativity_WoodenFish_22.code ,
                WidgetType.Creativity_WoodenFish_42.code ,
                WidgetType.Creativity_WoodenFish2_22.code ,
                WidgetType.Creativity_WoodenFish2_42.code  ->WoodenFishAdapter(um.appWidgetId, vm)
                //咒语
                WidgetType.Creativity_Spell_Rich_22.code,
                WidgetType.Creativity_Spell_Taohua_22.code,
                WidgetType.Creativity_Spell_Pingan_22.code,
                WidgetType.Creativity_Spell_Haoyun_22.code,
                WidgetType.Creativity_Spell_Haoyun2_22.code,
                WidgetType.Picture_Christmas_Cake_22.code,
                WidgetType.Picture_Christmas_Atmosphere_22.code,
                WidgetType.Picture_Christmas_Tree_22.code-> SpellAdapter(um.appWidgetId, vm)
                //桌面音效
                WidgetType.Creativity_DesktopAudio_22.code,WidgetType.Creativity_DesktopAudio_42.code-> DesktopAudioAdapter(um.appWidgetId, vm)
                //太空人飞机
                WidgetType.Creativity_FlyingSpaceman_22.code-> CreativityFlyingSpacemanAdapter(um.appWidgetId, vm)
                //摩天轮
                WidgetType.Creativity_FerrisWheel_22.code-> CreativityFerrisWheelAdapter(um.appWidgetId, vm)
                //空调
                WidgetType.Creativity_AirConditioner_22.code-> AirConditionerAdapter(um.appWidgetId, vm)
                // The air-conditioner family is split by code: the _22 code goes to
                // AirConditionerAdapter and the _42 code to AirConditioner42Adapter, rather than
                // both sharing one class.
                WidgetType.Creativity_AirConditioner_42.code-> AirConditioner42Adapter(um.appWidgetId, vm)
                //图片处理
                WidgetType.Picture_Carousel_Normal_22.code,
                WidgetType.Picture_Carousel_Normal_42.code,
                WidgetType.Picture_Carousel_Normal_44.code,
                WidgetType.Picture_Loving_Couple_22.code,
                WidgetType.Picture_Loving_Couple_44.code,
                WidgetType.Picture_Polaroid_44.code,
                WidgetType.Picture_Film_44.code,
                WidgetType.Picture_Simple_Tv_44.code,
                WidgetType.Picture_MidAutumn_Day_44.code,
                WidgetType.Picture_National_Day_44.code,
                WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
                WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,
                WidgetType.Picture_Christmas_Tassel_22.code,
                WidgetType.Picture_Christmas_Tassel_44.code,
                WidgetType.Picture_Christmas_Cute_22.code,
                WidgetType.Picture_Christmas_Cute_44.code,
                WidgetType.Picture_Christmas_Boy_22.code,
                WidgetType.Picture_Christmas_Boy_44.code,
                WidgetType.Picture_Christmas_Photos_Frame_22.code,
                WidgetType.Picture_Christmas_Photos_Frame_44.code-> PictureFrameAdapter(um.appWidgetId, vm)
                //照片墙、头像
                WidgetType.Picture_Wall_Simple_42.code-> WallPictureAdapter(um.appWidgetId, vm)
                // The shake-avatar adapter is imported from the rv_adapter package, while the
                // neighbouring picture adapters here come from this package.
                WidgetType.Picture_Shake_Avatar_22.code-> PictureShakeAvatarAdapter(um.appWidgetId, vm)
                // The code name is spelled Vertail, while the adapter class is
                // VerticalAlbumAdapter. Search by the exact enum spelling when tracing this widget
                // type.
                WidgetType.Picture_Vertail_Album_44.code-> VerticalAlbumAdapter(um.appWidgetId, vm)
                //滚动相册
                WidgetType.Picture_Scroll_42.code-> ScrollPictureAdapter(um.appWidgetId, vm)
                //纪念日
                WidgetType.Memorial_Love_22.code,
                WidgetType.Memorial_Love_42.code,
                WidgetType.Memorial_Cute_Rabbit_22.code,
                WidgetType.Memorial_Cute_Rabbit_42.code,
                WidgetType.Memorial_Birthday_42.code-> MemorialAdapter(um.appWidgetId, vm)
                //超级玩机
                WidgetType.Super_Robot_46.code-> SuperRobotAdapter(um.appWidgetId, vm)
                // Each Super_..._46 code maps one to one to its own adapter class, so removing a
                // class means removing exactly one branch here.
                WidgetType.Super_Weiniwu_46.code-> SuperWeiniwuAdapter(um.appWidgetId, vm)
                WidgetType.Super_Colorful_46.code-> SuperColorfulAdapter(um.appWidgetId, vm)
                WidgetType.Super_Mianchaodahai_46.code-> SuperMianchaodahaiAdapter(um.appWidgetId, vm)
                WidgetType.Super_Cartoonbear_46.code-> SuperCartoonbearAdapter(um.appWidgetId, vm)
                WidgetType.Super_Yangyangyang_46.code-> SuperYangyangyangAdapter(um.appWidgetId, vm)
                WidgetType.Super_Caihui_46.code-> SuperCaihuiAdapter(um.appWidgetId, vm)
                WidgetType.Super_Taikongren_46.code-> SuperTaikongrenAdapter(um.appWidgetId, vm)
                WidgetType.Super_iOS_46.code-> SuperIosAdapter(um.appWidgetId, vm)
                WidgetType.Super_QuasiObject_46.code-> SuperQuasiObjectAdapter(um.appWidgetId, vm)
                WidgetType.Super_Kulomi_46.code-> SuperKulomiAdapter(um.appWidgetId, vm)
                WidgetType.Super_ComicStyle_46.code-> SuperComicStyleAdapter(um.appWidgetId, vm)
                WidgetType.Super_Marquee_46.code-> SuperMarqueeAdapter(um.appWidgetId, vm)
                WidgetType.Super_iOS_QuasiObject_46.code-> SuperIosQuasiObjectAdapter(um.appWidgetId, vm)
                WidgetType.Super_Smart_Purple_46.code-> SuperSmartPurpleAdapter(um.appWidgetId, vm)
                WidgetType.Super_Gossip_46.code-> SuperGossipAdapter(um.appWidgetId, vm)
                WidgetType.Super_Simple_MoonNight_46.code-> SuperSimpleMoonNightAdapter(um.appWidgetId, vm)



                else -> DefaultWidgetAdapter(um.appWidgetId, vm)
            }
        }
    }
    /**
     * Registration must happen before onStart so that any event a subclass posts or awaits during
     * onStart already reaches its subscriber methods.
     */
    fun start() {
        // When registerEventBus is true, the default EventBus requires the subclass to declare
        // @Subscribe methods and refuses a second registration of the same instance. A subclass
        // without subscribers must pass false, and start should run only once per instance.
        if (registerEventBus) {
            EventBus.getDefault().register(this)
        }
        // onStart runs whether or not the adapter was registered, so subclass setup does not
        // depend on the event-bus flag.
        onStart()
    }

    /**
     * Widget启动时调用
     */
    open fun onStart() {}
    /**
     * The default does nothing. Broadcasts reach subclasses only through onReceive, which forwards
     * here unchanged.
     */
    open fun handleIntent(context: Context, intent: Intent) {}
    /**
     * Widget停止时调用
     */
    open fun onStop() {}

    /**
     * Widget更新时调用
     */
    abstract fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetUpdateParams: WidgetUpdateParams,
        widgetConfig: WidgetConfig
    )


    /**
     * 创建通用的PendingIntent用于点击小组件跳转详情页
     */
    fun createPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
        // The request code is offset per widget, for example widget id 7 gives 1007.
        // PendingIntents that differ only in extras count as the same, so distinct request codes
        // keep each widget's detail intent apart. FLAG_UPDATE_CURRENT then replaces the extras of
        // an existing one with the current config.
        return PendingIntent.getActivity(
            context,
            appWidgetId + 1000, // 使用appWidgetId+1000作为requestCode
            WidgetDetailAct.createIntent(context, appWidgetId, config),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * 获取widgetId
     */
    fun getWidgetId(): Int {
        // Returns the id fixed at construction, which is also the id updateWidget targets.
        return widgetId
    }

    /**
     * 获取是否注册到事件总线
     */
    fun isRegisterEventBus(): Boolean {
        // Reports the constructor flag, not whether the instance is registered right now; that
        // state is checked in stop.
        return registerEventBus
    }

    /**
     * A thin public entry point, kept separate from the overridable handleIntent.
     */
    fun onReceive(context: Context, intent: Intent) {
        handleIntent(context, intent)
    }

    /**
     * Always targets this adapter's own widgetId, so a subclass that renders for another id must
     * call AppWidgetManager itself.
     */
    fun updateWidget(context: Context, views: RemoteViews) {
        // updateAppWidget replaces the widget's whole view set with these RemoteViews rather than
        // merging them into the current views.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }


    /**
     * Uses the app's own package name, so layoutId must be a layout resource packaged in this app.
     */
    fun createRemoteViews(context: Context, layoutId: Int): RemoteViews =
        RemoteViews(context.packageName, layoutId)

    /**
     * Widget停止时调用
     */
    fun stop() {
        // Checking isRegistered makes stop safe to call without a prior start or more than once,
        // since EventBus does not have to unregister an instance it never registered.
        if (registerEventBus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // onStop is called even when nothing was unregistered, so subclass cleanup must tolerate
        // running without onStart.
        onStop()
    }

    /**
     * The host calls this for every update. The manager and update params are passed straight
     * through to onUpdate.
     */
    fun refresh(context: Context, manager: AppWidgetManager, updateParams: WidgetUpdateParams, widgetConfig: WidgetConfig) {
        // The config is swapped first so that code reading config or configItem inside onUpdate,
        // including createPendingIntent, uses the new values instead of the ones from the previous
        // update.
        config = widgetConfig
        // Subclasses receive the same config object that was just stored, so the argument and the
        // field agree throughout onUpdate.
        onUpdate(context, manager, updateParams, widgetConfig)
    }
}
