/*
 * Turns a widget's code string into the UI object that belongs to it: a detail view for a
 * WidgetInfoBean or an edit provider for a ConfigItemEntity. createDetailView holds the one table
 * from code to detail view, and createFullScreenDetailView reuses it for a fixed subset of codes
 * and then sizes the result to the whole screen. createEditProvider is a separate table in which
 * several size variants of one widget family (2*2, 4*2, 4*4) share one provider class. Each method
 * builds a new object on every call, keeps no state between calls, and returns null when the code
 * has no entry, so callers must handle null.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ColorfulDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ComicStyleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.JianyueLitiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KatongxiongDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KulomiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MainchaoDahaiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MarqueeDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.RobotWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SimpleMoonNightDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SmartPurpleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.TaikongrenDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.YangyangyangDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSQuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarRegularEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarStudentEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarWorkerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockKulomiEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockSimpleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockVitalityEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityAirConditionerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFerrisWheelEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFlyingSpacemanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityRecordEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityWoodenFishEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DesktopAudioEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureCarouselEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureScrollEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureShakeAvatarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureVerticalAlbumEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureWallEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartAlipayOrWeChatEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelAstronautEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelDinosaurEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelFatSharkEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelIOSStyleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSimpleWeatherEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSmartEditProvider

/**
 * @desc 组件详情View工厂类
 */
object DetailViewFactory {

    /**
     * 全屏通用的
     */
    fun createFullScreenDetailView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? {
        // Only these two codes get a full-screen view. A code added here also needs a branch in
        // createDetailView, or this method still returns null for it. Both codes shown here do
        // have branches there, giving the Marquee and the iOS quasi-object views.
        val fullScreenList =
            listOf(WidgetType.Super_Marquee_46.code, WidgetType.Super_iOS_QuasiObject_46.code)
        // A null widgetCode is replaced before the lookup, so contains is called with a non-null
        // string rather than null. Any code outside the list goes straight to the else branch and
        // no view is built.
        return if (fullScreenList.contains(bean.widgetCode ?: "")) {
            // The view itself comes from createDetailView, so the code-to-class mapping lives in
            // only one place. If that call returns null, the also block is skipped and the null is
            // returned as it is.
            createDetailView(context, bean)?.also {
                // The sizes come from ScreenUtils as pixel values for the current display, read on
                // every call. A rotation or a display change between two calls therefore gives
                // different sizes.
                val screenWidth = ScreenUtils.getScreenWidth()
                val screenHeight = ScreenUtils.getScreenHeight()
                // Plain ViewGroup.LayoutParams are set before the view has a parent, so the
                // container that adds it receives the screen size as the requested width and
                // height. For example, a 1080 by 2400 screen gives params of 1080 wide and 2400
                // high. Views from createDetailView alone get no layout params here.
                it.layoutParams = ViewGroup.LayoutParams(screenWidth, screenHeight)
            }
        } else {
            // Codes outside the full-screen list get null even when createDetailView has a view
            // for them. A caller can fall back to createDetailView for such codes.
            null
        }
    }

    /**
     * Returns a newly built detail view for the bean's widgetCode, passing only the context to its
     * constructor. Nothing from the bean apart from the code is handed to the view here. A code
     * that matches no branch gives null.
     */
    fun createDetailView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? {
        // The when checks its branches from top to bottom and stops at the first condition equal
        // to widgetCode. If two branch values were equal, only the earlier view could ever be
        // returned, so the order of these lines matters.
        val view = when (bean.widgetCode) {
            // Each of these conditions calls StringCipher.encode while the when is evaluated, so
            // every lookup that gets this far runs the encoding again. It is not computed once and
            // stored.
            StringCipher.encode("") -> RobotWidgetDetailView(context)
            StringCipher.encode("") -> JianyueLitiDetailView(context)
            StringCipher.encode("") -> MainchaoDahaiDetailView(context)
            StringCipher.encode("") -> TaikongrenDetailView(context)
            StringCipher.encode("") -> YangyangyangDetailView(context)
            StringCipher.encode("") -> ColorfulDetailView(context)
            StringCipher.encode("") -> CaihuiDetailView(context)
            // This is the last branch that compares against an encoded value. The WidgetType
            // comparisons below are reached only when none of the encoded values matched.
            StringCipher.encode("") -> KatongxiongDetailView(context)

            // 新ios样式
            WidgetType.Super_iOS_46.code -> iOSDetailView(context)
            // 新拟物样式
            WidgetType.Super_QuasiObject_46.code -> QuasiObjectDetailView(context)
            // These are separate 4*6 detail classes. They are not reused from the iOS or
            // quasi-object views above.
            WidgetType.Super_Kulomi_46.code -> KulomiDetailView(context)
            // Like the other WidgetType branches, this compares widgetCode with the enum entry's
            // code property, not with the enum constant itself.
            WidgetType.Super_ComicStyle_46.code -> ComicStyleDetailView(context)
            // 横向跑马灯
            WidgetType.Super_Marquee_46.code -> MarqueeDetailView(context)
            // iOS 拟物
            WidgetType.Super_iOS_QuasiObject_46.code -> iOSQuasiObjectDetailView(context)

            // A branch for a new 4*6 detail view can be added next to these. Keep it above else,
            // or its code falls through to null.
            WidgetType.Super_Smart_Purple_46.code -> SmartPurpleDetailView(context) // 智能 紫 4*6
            WidgetType.Super_Gossip_46.code -> GossipDetailView(context) //桃花四十六 详情页
            // This is the last mapped code. Anything below this falls to else and yields null.
            WidgetType.Super_Simple_MoonNight_46.code -> SimpleMoonNightDetailView(context) //简约夜四十六 详情页

            else -> null
        }
        // The view is returned without layout params. Only createFullScreenDetailView sizes views,
        // and only for its own list of codes.
        return view
    }

    /**
     * 编辑框
     */
    fun createEditProvider(vm: ConfigItemEntity): BaseEditProvider? {
        // Picks the edit provider by vm.code and passes the same vm object to its constructor.
        // Branches that list several codes match when any one of them equals the code, so a
        // family's 2*2, 4*2 and 4*4 variants share one provider. Grouping follows the editor, not
        // the family name. For example, Clock_Dial_Simple goes to DialEditProvider rather than a
        // clock provider. Picture_Christmas_Cake_22 goes to ChristmasEditProvider, while
        // Picture_Christmas_Boy_22 goes to PictureCarouselEditProvider. Move a code between
        // branches only together with the editor it needs.
        return when (val theCode = vm.code) {
            // XPanel 经典
            WidgetType.XPanel_Classic_22.code, WidgetType.XPanel_Classic_42.code, WidgetType.XPanel_Classic_44.code -> XPanelClassicWhiteWidget(
                vm
            )

            // XPanel 胶囊 | 熊猫 | 奇怪的脸 | 表情12 | 表情21 | Mlik,TEA.Bear
            WidgetType.XPanel_Pill.code, WidgetType.XPanel_Panda.code, WidgetType.XPanel_Strange_Face.code, WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code, WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> BatteryPanelWidget(
                vm
            )
            // XPanel 酷
            WidgetType.XPanel_Cool_22.code, WidgetType.XPanel_Cool_42.code, WidgetType.XPanel_Cool_44.code -> XPanelCoolEditor(
                vm
            )

            // XPanel 动物 宇航员
            WidgetType.XPanel_Astronaut_22.code, WidgetType.XPanel_Astronaut_42.code, WidgetType.XPanel_Astronaut_44.code -> XPanelAstronautEditProvider(
                vm
            )

            // XPanel 表盘 马卡龙 | 太空人 | 时钟 | 古典 | 破屏
            WidgetType.XPanel_Dial_Macaron.code, WidgetType.XPanel_Dial_Taikongren.code, WidgetType.Clock_Dial_Simple.code, WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> DialEditProvider(
                vm
            )

            // XPanel 智能 4*2
            WidgetType.XPanel_Smart_42.code -> XPanelSmartEditProvider(vm)
            // XPanel 动物 恐龙
            WidgetType.XPanel_Dinosaur_22.code, WidgetType.XPanel_Dinosaur_42.code, WidgetType.XPanel_Dinosaur_44.code -> XPanelDinosaurEditProvider(
                vm
            )

            // XPanel 肥鲨
            WidgetType.XPanel_Fat_Shark_22.code, WidgetType.XPanel_Fat_Shark_42.code, WidgetType.XPanel_Fat_Shark_44.code -> XPanelFatSharkEditProvider(
                vm
            )

            // XPanel 彩色 | iosWatch（4*2）
            WidgetType.XPanel_Apple_Color_42.code, WidgetType.XPanel_Dial_AppleWatch.code -> XPanelIOSStyleEditProvider(
                vm
            )

            // XP simple天气 22 | 42
            WidgetType.XPanel_Simple_Weather_22.code, WidgetType.XPanel_Simple_Weather_42.code -> XPanelSimpleWeatherEditProvider(
                vm
            )

            // 日历小组件 学霸样式（2 * 2） | 学霸样式两（4 * 2）
            WidgetType.Calender_Student_22.code, WidgetType.Calender_Student_42.code -> CalendarStudentEditProvider(
                vm
            )

            // 日历小组件 上班族（2 * 2） | 上班族（4 * 2 ）
            WidgetType.Calendar_Worker_22.code, WidgetType.Calendar_Worker_42.code -> CalendarWorkerEditProvider(
                vm
            )

            // 日历小组件 节气（1 * 1） | 传统（2 * 1）
            WidgetType.Calendar_Regular_1.code, WidgetType.Calendar_Regular_2.code -> CalendarRegularEditProvider(
                vm
            )

            // 时钟 酷乐米（2 * 2） | 酷乐米（4 * 2）
            WidgetType.Clock_Kulomi_22.code, WidgetType.Clock_Kulomi_42.code -> ClockKulomiEditProvider(
                vm
            )

            // 时间 简约（2 * 2） | 简约（4 * 2 ） | 简约（4 * 4 ）
            WidgetType.Clock_Simple_22.code, WidgetType.Clock_Simple_42.code, WidgetType.Clock_Simple_44.code -> ClockSimpleEditProvider(
                vm
            )

            // 时钟 活力（2 * 2） | 活力（4 * 2 ）
            WidgetType.Clock_Vitality_22.code, WidgetType.Clock_Vitality_42.code -> ClockVitalityEditProvider(
                vm
            )

            // 快捷启动 快速支付（2*2 | 4*2 | 4*4）| 快捷启动 微信（2*2 | 4*2 | 4*4）
            WidgetType.Quick_Start_Alipay_22.code, WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_22.code, WidgetType.Quick_Start_WeChat_42.code, WidgetType.Quick_Start_WeChat_44.code -> QuickStartAlipayOrWeChatEditProvider(
                vm
            )

            // 快捷启动条 - 普通几个指定的(1*2 | 2*1 | 2*2 | 4*2 | 4*4)
            WidgetType.Quick_Start_Bar_12.code, WidgetType.Quick_Start_Bar_21.code, WidgetType.Quick_Start_Bar_22.code, WidgetType.Quick_Start_Bar_42.code, WidgetType.Quick_Start_Bar_44.code -> QuickStartBarEditProvider(
                vm
            )

            // 快捷启动 普通宫格（2*2 | 4*2 | 4*4）
            WidgetType.Quick_Start_Grid_22.code, WidgetType.Quick_Start_Grid_42.code, WidgetType.Quick_Start_Grid_44.code -> QuickStartGridProvider(
                vm
            )

            // 创意 风扇 - 风扇 | 风车 | 涡轮
            WidgetType.Creativity_Fan1_22.code, WidgetType.Creativity_Fan2_22.code, WidgetType.Creativity_Fan3_22.code -> CreativityFanEditProvider(
                vm
            )

            // 创意 唱片 - 唱片
            WidgetType.Creativity_Record1_22.code -> CreativityRecordEditProvider(vm)

            // 创意 电子木鱼 - 电子木鱼 | 电子木鱼2
            WidgetType.Creativity_WoodenFish_22.code, WidgetType.Creativity_WoodenFish_42.code, WidgetType.Creativity_WoodenFish2_22.code, WidgetType.Creativity_WoodenFish2_42.code -> CreativityWoodenFishEditProvider(
                vm
            )

            // 创意 发财挂件 | 桃花挂件 | 平安挂件 | 好运挂件 | 好运挂件2 | 圣诞蛋糕 | 圣诞氛围 | 圣诞树
            WidgetType.Creativity_Spell_Rich_22.code, WidgetType.Creativity_Spell_Taohua_22.code, WidgetType.Creativity_Spell_Pingan_22.code, WidgetType.Creativity_Spell_Haoyun_22.code, WidgetType.Creativity_Spell_Haoyun2_22.code, WidgetType.Picture_Christmas_Cake_22.code, WidgetType.Picture_Christmas_Atmosphere_22.code, WidgetType.Picture_Christmas_Tree_22.code -> ChristmasEditProvider(
                vm
            )

            // 创意 桌面音频
            WidgetType.Creativity_DesktopAudio_22.code, WidgetType.Creativity_DesktopAudio_42.code -> DesktopAudioEditProvider(
                vm
            )

            // 创意 飞天宇航员 - 飞天宇航员
            WidgetType.Creativity_FlyingSpaceman_22.code -> CreativityFlyingSpacemanEditProvider(vm)

            // 创意 摩天轮 - 摩天轮
            WidgetType.Creativity_FerrisWheel_22.code -> CreativityFerrisWheelEditProvider(vm)

            // 创意 空调 - 空调
            WidgetType.Creativity_AirConditioner_22.code, WidgetType.Creativity_AirConditioner_42.code -> CreativityAirConditionerEditProvider(
                vm
            )

            // 相片 普通轮播 | 情侣 | 拍立得 | 胶片 | 电视 | 中秋节 | 国庆节 | 圣诞 老头 | 流苏 | 可爱风 | 棒小子 | 相框（2*2 | 4*4）
            WidgetType.Picture_Carousel_Normal_22.code, WidgetType.Picture_Carousel_Normal_42.code, WidgetType.Picture_Carousel_Normal_44.code, WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code, WidgetType.Picture_Polaroid_44.code, WidgetType.Picture_Film_44.code, WidgetType.Picture_Simple_Tv_44.code, WidgetType.Picture_MidAutumn_Day_44.code, WidgetType.Picture_National_Day_44.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code, WidgetType.Picture_Christmas_Tassel_22.code, WidgetType.Picture_Christmas_Tassel_44.code, WidgetType.Picture_Christmas_Cute_22.code, WidgetType.Picture_Christmas_Cute_44.code, WidgetType.Picture_Christmas_Boy_22.code, WidgetType.Picture_Christmas_Boy_44.code, WidgetType.Picture_Christmas_Photos_Frame_22.code, WidgetType.Picture_Christmas_Photos_Frame_44.code -> PictureCarouselEditProvider(
                vm
            )

            // 相片 照片墙（简单）（只有4*2专属）
            WidgetType.Picture_Wall_Simple_42.code -> PictureWallEditProvider(vm)

            // 相片 摇摆头像（只有2（高）*2（宽）专属）
            WidgetType.Picture_Shake_Avatar_22.code -> PictureShakeAvatarEditProvider(vm)

            // 相片 竖版相册（只有（4*4）专属）
            WidgetType.Picture_Vertail_Album_44.code -> PictureVerticalAlbumEditProvider(vm)

            // 相片 照片轮播（只有4*2专属）
            WidgetType.Picture_Scroll_42.code -> PictureScrollEditProvider(vm)

            // 纪念日 （2*2 | 4*2）
            WidgetType.Memorial_Love_22.code, WidgetType.Memorial_Love_42.code, WidgetType.Memorial_Cute_Rabbit_22.code, WidgetType.Memorial_Cute_Rabbit_42.code, WidgetType.Memorial_Birthday_42.code -> MemorialEditProvider(
                vm
            )

            else -> {
                // Any code with no entry above, null included unless a listed code is itself null,
                // leaves the function here with null. The return exits the whole function rather
                // than only giving a value to the when.
                return null
            }

        }
    }

}
