package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.AlphaApplier
import unnamed.AppSelectListener
import unnamed.BackgroundLoader
import unnamed.BaseEditProvider
import unnamed.ConfigItemEntity
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WidgetUtils

/**
 * 快捷启动 —— Grid（22/42/44）Provider
 */
class QuickStartGridProvider(vm: ConfigItemEntity) : BaseEditProvider(vm) {
  private var adapter: QuickStartGridListAdapter? = null
  private var appList: ArrayList<QuickStartAppBean>
  private var config: QuickStartGridConfig
  private var listener: AppSelectListener? = null

  init {
    val item = configItem()
    config = item.parseConfig(QuickStartGridConfig::class.java)
      ?: QuickStartGridConfig.createForCode(item.code)
    appList = loadAppList()
  }

  /** 位数 -> 应用数量映射 */
  private fun appCountLimit(): Int {
    val colNum = config.iconColumnNum.curNum
    val base = when (configItem().code) {
      WidgetType.Quick_Start_Grid_22.code -> when (colNum) {
        2 -> 4
        3 -> 9
        4 -> 16
        else -> 4
      }

      WidgetType.Quick_Start_Grid_42.code -> when (colNum) {
        4 -> 4
        5 -> 10
        6 -> 18
        else -> 4
      }

      WidgetType.Quick_Start_Grid_44.code -> when (colNum) {
        5 -> 25
        else -> 4
      }

      else -> 4
    }
    return base
  }

  override fun bindView(context: Context) {
    setupRecyclerView(context)
    updateBackgroundColor(config.backgroundColor)
    setAlpha(config.alpha)
  }

  override fun getLayoutRes(configCode: String): Int = when (configCode) {
    WidgetType.Quick_Start_Grid_22.code -> R.layout.view_widget_quick_start_grid_22_layer1
    WidgetType.Quick_Start_Grid_42.code -> R.layout.view_widget_quick_start_grid_42_layer1
    WidgetType.Quick_Start_Grid_44.code -> R.layout.view_widget_quick_start_grid_44_layer1
    else -> R.layout.view_widget_quick_start_grid_22_layer1
  }

  /** 获取所有应用列表（实时获取） */
  override fun getAllApps(): ArrayList<QuickStartAppBean> {
    return QuickStartWidgetHelper.getAllAppBeans()
  }

  /** 所有应用列表（包括已经选中的和未选中的）*/
  private fun loadAppList(): ArrayList<QuickStartAppBean> {
    // 已经选中的应用列表
    val selectedApps =
      configItem().parseConfig(QuickStartGridConfig::class.java)?.appList

    val result = ArrayList<QuickStartAppBean>()
    val selectedPackNameSet = HashSet<String>()
    // 所有应用列表
    val allApps = QuickStartGridConfig.createForCode(configItem().code).appList

    selectedApps?.forEach {
      result.add(it.toBean())
      selectedPackNameSet.add(it.appPackName)
    }
    allApps.forEach {
      if (!selectedPackNameSet.contains(it.appPackName)) {
        result.add(it.toBean())
      }
    }
    return result
  }

  private fun setupRecyclerView(context: Context) {
    val recyclerView = widgetView().findViewById<RecyclerView>(R.id.rcvList)
    recyclerView.layoutManager = GridLayoutManager(context, config.iconColumnNum.curNum)
    val listAdapter = QuickStartGridListAdapter(context, configItem())
    if (providerScene() == WidgetProviderScene.WIDGET_DETAIL) {
      listAdapter.setSelectionMode(true)
    }
    listAdapter.setWidgetSize(config.iconColumnNum.curNum)
    listAdapter.setRadiusUnit(config.iconCorner.corner)
    adapter = listAdapter
    recyclerView.adapter = listAdapter
    adapter?.setNewData(visibleApps())
    // 点击切换选中的应用并通知监听者
    adapter?.setOnItemClickListener { quickAdapter, _, position ->
      val appBean = quickAdapter.data[position] as QuickStartAppBean
      adapter?.setSelectedPosition(position)
      adapter?.notifyDataSetChanged()
      listener?.onAppSelected(appBean)
    }
  }

  /** 当前选中的应用，未选中时返回 null */
  private fun selectedApp(): QuickStartAppBean? {
    val data = adapter?.data
    val selectPosition = adapter?.getSelectedPosition() ?: -1
    if (selectPosition < 0) {
      return null
    }
    return data?.get(selectPosition) as QuickStartAppBean?
  }

  /** 仅返回当前配置允许展示的数量 */
  private fun visibleApps(): ArrayList<QuickStartAppBean> {
    val limit = appCountLimit()
    // appList 已经在初始化时保证了顺序
    return ArrayList(appList.subList(0, limit))
  }

  override fun setAppListener(listener: AppSelectListener) {
    this.listener = listener
  }

  fun setSelectListener(listener: AppSelectListener?) {
    this.listener = listener
  }

  fun getSelectListener(): AppSelectListener? {
    return listener
  }

  override fun updateIconColumnNum(iconColumnNum: IconColumnNumBean) {
    config.iconColumnNum = iconColumnNum
    widgetView().findViewById<RecyclerView>(R.id.rcvList).layoutManager =
      GridLayoutManager(widgetView().context, iconColumnNum.curNum)
    adapter?.setWidgetSize(iconColumnNum.curNum)

    // 重新计算展示列表（按数量裁剪）
    val count = appCountLimit()
    val existed = ArrayList<QuickStartAppBean>()
    val set = HashSet<String>()
    adapter?.data?.forEach {
      existed.add(it)
      set.add(it.appPackName)
    }
    // 如果现有已选不足，用完整list补齐
    appList.forEach {
      if (!set.contains(it.appPackName)) {
        existed.add(it)
      }
    }
    adapter?.setNewData(ArrayList(existed.subList(0, count)))
    adapter?.notifyDataSetChanged()
  }

  override fun updateFileUrl(fileUrl: String) {
    val listAdapter = adapter
    if (listAdapter != null) {
      try {
        var selectPosition = listAdapter.getSelectedPosition()
        listAdapter.data[selectPosition].fileUrl = fileUrl
        listAdapter.notifyItemChanged(selectPosition)
      } catch (ex: Exception) {
        ex.printStackTrace()
      }
    }
  }

  override fun updateSelectedApp(appBean: QuickStartAppBean) {
    val listAdapter = adapter
    if (listAdapter != null) {
      try {
        var selectPosition = listAdapter.getSelectedPosition()
        listAdapter.data[selectPosition] = appBean
        listAdapter.notifyItemChanged(selectPosition)
      } catch (ex: Exception) {
        ex.printStackTrace()
      }
    }
  }

  override fun setIconCorner(iconCorner: EditConfig.IconCorner) {
    config.iconCorner = iconCorner
    adapter?.setRadiusUnit(iconCorner.corner)
    adapter?.notifyDataSetChanged()
  }

  override fun updateBackgroundColor(bgConfig: BackgroundColorChoose) {
    config.backgroundColor = bgConfig
    val imgBgView = widgetView().findViewById<ImageView>(com.aldara.aestheticism.R.id.imgBg)
    BackgroundLoader.load(
      widgetView().context, imgBgView, bgConfig
    ) {
      imgBgView.setBackgroundColor(Color.WHITE)
    }
  }

  override fun setAlpha(alpha: Int) {
    super.setAlpha(alpha)
    this.config.alpha = alpha
    widgetView().findViewById<ImageView>(com.aldara.aestheticism.R.id.imgBg)
      ?.let { AlphaApplier.apply(widget = it, alphaPercent = alpha) }
  }

  override fun getEditConfigs(): List<EditConfig> {
    return if (configItem().code == WidgetType.Quick_Start_Grid_44.code) {
      listOf<EditConfig>(
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.PhotoSelect(selectedApp()?.fileUrl ?: ""),
        EditConfig.Alpha(config.alpha),
        config.iconCorner,
        EditConfig.AppSelect(selectedApp()),
      )
    } else {
      listOf<EditConfig>(
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.PhotoSelect(selectedApp()?.fileUrl ?: ""),
        EditConfig.Alpha(config.alpha),
        EditConfig.IconColumnNum(config.iconColumnNum),
        config.iconCorner,
        EditConfig.AppSelect(selectedApp()),
      )
    }
  }

  override fun getConfigJson(): String {
    val data = ArrayList<QuickStartApp4DbBean>()
    adapter?.data?.forEach { bean ->
      data.add(bean.toDbBean())
    }
    config.appList = data
    return GsonUtils.toJson(config)
  }

  /** 用于保存到我的美化应用图标信息 */
  fun saveIconOnSaveMyWidget() {
    // 1.缓存应用自定义图标
    adapter?.data?.let { appList ->
      appList.forEach {
        WidgetUtils.saveAppIcon(widgetView().context, bean = it)
      }
    }

    // 2.埋点系统全量应用列表
    val allAppInfo = QuickStartWidgetHelper.getAllAppBeans().joinToString(separator = StringCipher.decode("")) {
      it.appName
    }
    // 2.埋点已选应用列表
    val selectedAppList = adapter?.data?.let { appList ->
      appList.map { bean ->
        bean.appName
      }.joinToString(StringCipher.decode(""))
    } ?: ""
    // 3.埋点更换图标应用
    val changeIconAppList = adapter?.data?.let { appList ->
      appList.filter {
        it.fileUrl.isNotEmpty()
      }.map { it.appName }.joinToString(StringCipher.decode(""))
    } ?: ""

    // 全量数据上报
    EventTracker.report(
      eventName = StringCipher.decode(""),
      EventTracker.buildEvent(
        // 桌面尺寸
        widgetSize = StringCipher.decode(""),
        // 桌面分类
        widgetCate = StringCipher.decode(""),
        // 桌面款式
        widgetStyle = StringCipher.decode(""),
        // 系统全量应用列表
        allAppInfo = allAppInfo,
        // 已选应用列表
        selectedAppList = selectedAppList,
        // 更换图标应用
        changeIconAppList = changeIconAppList,
        // 边角
        corner = config.iconCorner.corner.toString(),
        // 列数
        selectedCol = config.iconColumnNum.curNum.toString(),
        // 类型
        widgetStatus = configItem().code,
      )
    )
  }

}
