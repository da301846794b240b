package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

/**
 * 快捷启动内置的常用应用：包名、名称、图标，以及横向 / 竖向快捷栏使用的背景
 */
enum class AppEnum(
    val appPackage: String,
    val appName: String,
    val resId: Int,
    val horizontalResId: Int,
    val verticalResId: Int
) {
    WEI_XIN(StringCipher.encode(""), StringCipher.encode(""), R.drawable.ic_quick_start_app_wei_xin, R.drawable.bg_quick_start_app_wei_xin_h, R.drawable.bg_quick_start_app_wei_xin_v),
    ZHI_FU_BAO(StringCipher.encode(""), StringCipher.encode(""), R.drawable.ic_quick_start_app_zhi_fu_bao, R.drawable.bg_quick_start_app_zhi_fu_bao_h, R.drawable.bg_quick_start_app_zhi_fu_bao_v),
    WANG_YI_YUN_YIN_YUE(StringCipher.encode(""), StringCipher.encode(""), R.drawable.ic_quick_start_app_wang_yi_yun_yin_yue, R.drawable.bg_quick_start_app_wang_yi_yun_yin_yue_h, R.drawable.bg_quick_start_app_wang_yi_yun_yin_yue_v),
    KUAI_SHOU(StringCipher.encode(""), StringCipher.encode(""), R.drawable.ic_quick_start_app_kuai_shou, R.drawable.bg_quick_start_app_kuai_shou_h, R.drawable.bg_quick_start_app_kuai_shou_v),
    DOU_YIN(StringCipher.encode(""), StringCipher.encode(""), R.drawable.ic_quick_start_app_dou_yin, R.drawable.bg_quick_start_app_dou_yin_h, R.drawable.bg_quick_start_app_dou_yin_v),
    MEI_TUAN(StringCipher.encode(""), StringCipher.encode(""), R.drawable.ic_quick_start_app_mei_tuan, R.drawable.bg_quick_start_app_mei_tuan_h, R.drawable.bg_quick_start_app_mei_tuan_v),
    QQ(StringCipher.encode(""), StringCipher.encode(""), R.drawable.ic_quick_start_app_qq, R.drawable.bg_quick_start_app_qq_h, R.drawable.bg_quick_start_app_qq_v),
    WEI_BO(StringCipher.encode(""), StringCipher.encode(""), R.drawable.ic_quick_start_app_wei_bo, R.drawable.bg_quick_start_app_wei_bo_h, R.drawable.bg_quick_start_app_wei_bo_v),
    QQ_YIN_YUE(StringCipher.encode(""), StringCipher.encode(""), R.drawable.ic_quick_start_app_qq_yin_yue, R.drawable.bg_quick_start_app_qq_yin_yue_h, R.drawable.bg_quick_start_app_qq_yin_yue_v),
    TAO_BAO(StringCipher.encode(""), StringCipher.encode(""), R.drawable.ic_quick_start_app_tao_bao, R.drawable.bg_quick_start_app_tao_bao_h, R.drawable.bg_quick_start_app_tao_bao_v),
    E_LE_ME(StringCipher.encode(""), StringCipher.encode(""), R.drawable.ic_quick_start_app_e_le_me, R.drawable.bg_quick_start_app_e_le_me_h, R.drawable.bg_quick_start_app_e_le_me_v),
    XIAO_HONG_SHU(StringCipher.encode(""), StringCipher.encode(""), R.drawable.ic_quick_start_app_xiao_hong_shu, R.drawable.bg_quick_start_app_xiao_hong_shu_h, R.drawable.bg_quick_start_app_xiao_hong_shu_v)
}
