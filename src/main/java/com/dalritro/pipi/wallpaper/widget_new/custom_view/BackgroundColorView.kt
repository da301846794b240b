/*
 * A horizontal strip of widget background choices: plain colours, preset images, a label entry and
 * a custom-image entry. Setup is posted from init. It inflates the layout, attaches a horizontal
 * RecyclerView, binds clicks and loads the fixed choices list. A click moves the adapter's
 * selectedPosition, redraws every row, sends a tracking event and notifies the listener; the
 * custom entry first asks for storage permission and picks a picture cropped to aspectRatio.
 * applyBackgroundColor restores a saved selection by writing the same selectedPosition.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WidgetUtils

/**
 * 描述 背景颜色
 */
class BackgroundColorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Created during construction, so selectedPosition set by applyBackgroundColor before the
     * posted setup runs is kept and shown once data is bound.
     */
    private val adapter = BackgroundColorAdapter()
    /**
     * Stays null until setListeners; it is called with ?., so clicks made earlier still select and
     * track but notify nobody.
     */
    private var listener: ColorChangeListener? = null

    /**
     * Its width and height are passed as floats to WidgetUtils.pickImages to fix the crop ratio of
     * a custom picture; the default is 1:1.
     */
    var aspectRatio: Size = Size(1, 1)

    // 预设颜色列表
    private val choices: java.util.ArrayList<BackgroundColorChoose> = arrayListOf(
        BackgroundColorChoose(0, -1),
        BackgroundColorChoose(1, 3),
        BackgroundColorChoose(2, 2),
        BackgroundColorChoose(3, 1).apply {
            // The second constructor argument matches the item types registered in the adapter;
            // type-1 entries are drawn from resId in convert.
            resId = R.mipmap.bg_widget_backgroud_1
        },
        BackgroundColorChoose(4, 1).apply {
            resId = R.mipmap.bg_widget_backgroud_2
        },
        BackgroundColorChoose(5, 1).apply {
            resId = R.mipmap.bg_widget_backgroud_3
        },
        BackgroundColorChoose(6, 1).apply {
            resId = R.mipmap.bg_widget_backgroud_4
        },
        BackgroundColorChoose(7, 1).apply {
            resId = R.mipmap.bg_widget_backgroud_5
        },
        BackgroundColorChoose(8, 0).apply {
            // Type-0 entries pass color to Color.parseColor at bind time, which throws
            // IllegalArgumentException for text it cannot parse.
            color = StringCipher.encode("")
        },
        BackgroundColorChoose(9, 0).apply {
            color = StringCipher.encode("")
        },
        BackgroundColorChoose(10, 0).apply {
            color = StringCipher.encode("")
        },
        BackgroundColorChoose(11, 0).apply {
            color = StringCipher.encode("")
        },
        BackgroundColorChoose(12, 0).apply {
            color = StringCipher.encode("")
        },
        BackgroundColorChoose(13, 0).apply {
            color = StringCipher.encode("")
        },
        BackgroundColorChoose(14, 0).apply {
            color = StringCipher.encode("")
        },
        BackgroundColorChoose(15, 0).apply {
            color = StringCipher.encode("")
        },
        BackgroundColorChoose(16, 0).apply {
            color = StringCipher.encode("")
        },
        BackgroundColorChoose(17, 0).apply {
            color = StringCipher.encode("")
        },
        BackgroundColorChoose(18, 0).apply {
            color = StringCipher.encode("")
        },
        BackgroundColorChoose(19, 0).apply {
            color = StringCipher.encode("")
        },
        BackgroundColorChoose(20, 0).apply {
            color = StringCipher.encode("")
        },
        BackgroundColorChoose(21, 0).apply {
            color = StringCipher.encode("")
        },
        BackgroundColorChoose(22, 0).apply {
            color = StringCipher.encode("")
        },
        BackgroundColorChoose(23, 0).apply {
            color = StringCipher.encode("")
        },
    )

    // 适配器类
    inner class BackgroundColorAdapter : BaseMultiItemQuickAdapter<BackgroundColorChoose, BaseViewHolder>(
        null
    ) {
        // 当前选中项的位置
        var selectedPosition = -1000

        // Each item type maps to its own row layout; the -1 type gets the disabled layout and no
        // branch in convert.
        init {
            addItemType(-1, R.layout.item_widget_config_for_backgroud_color_list_disable)
            addItemType(0, R.layout.item_widget_config_for_backgroud_color_list_type0)
            addItemType(1, R.layout.item_widget_config_for_backgroud_color_list_type1)
            addItemType(2, R.layout.item_widget_config_for_backgroud_color_list_type2)
            addItemType(3, R.layout.item_widget_config_for_backgroud_color_list_type3)

        }

        // Only types 0 and 1 show the selection tick; types 2 and 3 never do, even when
        // selectedPosition points at them.
        override fun convert(holder: BaseViewHolder, item: BackgroundColorChoose) {
            when (item.itemType) {
                // 纯色背景
                (0) -> {
                    // 设置背景颜色
                    holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundColor(
                        Color.parseColor(item.color)
                    )
                    // The tick is matched against layoutPosition, so every change of
                    // selectedPosition must be followed by a full rebind, which is why each setter
                    // calls notifyDataSetChanged.
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = VISIBLE
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = GONE
                    }
                }

                // 预设背景
                (1) -> {
                    // 设置背景图片
                    holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundResource(
                        item.resId
                    )
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = VISIBLE
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = GONE
                    }
                }

                (2) -> {
                    holder.itemView.findViewById<TextView>(R.id.tvColor).setText(StringCipher.encode(""))
                }

                // 自定义背景
                (3) -> {
                    // The custom entry always hides its preview image and uses a bordered drawable
                    // behind its label.
                    holder.itemView.findViewById<ImageView>(R.id.imgPreView).visibility = GONE
                    holder.itemView.findViewById<TextView>(R.id.tvColor).setText(StringCipher.encode(""))
                    holder.itemView.findViewById<TextView>(R.id.tvColor).background = ContextCompat.getDrawable(
                        context,
                        R.drawable.bg_white_s1_black_c204
                    )
                }
            }
        }
    }

    /**
     * post defers setup until the view's message queue runs, after the constructor returns;
     * initRecyclerView must come first because the other steps need the inflated RecyclerView and
     * adapter attached.
     */
    init {
        post {
            // 初始化
            initRecyclerView()
            // 绑定点击事件
            bindItemClick()
            // 设定适配器数据
            setAdapterData()
        }
    }

    /**
     * Full width with a fixed pixel height taken from getLayoutHeight.
     */
    private fun getMyLayoutParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getLayoutHeight() // 固定高度
        )
    }

    // 处理权限
    private fun pickImageWithPermission(callback: (String) -> Unit) {
        // The permission request is tied to the current top activity rather than to this view's
        // context.
        PermissionHelper.requestPermission4RW(ActivityUtils.getTopActivity(), object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                // Asks for exactly one image; only the first path is used, and an empty result
                // does nothing, so the selection is left unchanged.
                WidgetUtils.pickImages(
                    context, 1, aspectRatio.width.toFloat(), aspectRatio.height.toFloat(),
                    object : WidgetUtils.PathsCallback {   // 传递回调
                        override fun onPathsSelected(paths: List<String>) {
                            if (!paths.isEmpty()) {
                                callback(paths[0])
                            }
                        }
                    })
            }
            // On denial the callback is never invoked, so nothing is selected or tracked.
            override fun onDenied() {
                ToastUtils.showShort(StringCipher.encode(""))
            }
        })
    }

    /**
     * 初始化 RecyclerView
     */
    private fun initRecyclerView() {
        // 设置水平滚动的LayoutManager
        val lm = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Inflating with a null root drops the XML root's layout params; getMyLayoutParams
        // supplies them instead.
        addView(
            LayoutInflater.from(context).inflate(
                R.layout.widget_detail_customization_background_color,
                null
            ),
            getMyLayoutParams()
        )
        // 设置布局管理器
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = lm
        // 设置适配器
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * 绑定点击事件
     */
    private fun bindItemClick() {
        // Registered once; the position is used to read adapter.data directly.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // For the custom entry, selection, tracking and the listener call all wait until a
            // non-empty picture path comes back from the picker.
            if (item.itemType == 3) {
                // 触发图片选择
                pickImageWithPermission { picturePath ->
                    if (!TextUtils.isEmpty(picturePath)) {
                        Tag.logDefault(StringCipher.encode("") + picturePath)
                        // The chosen path is kept on the item itself, so the listener receives it
                        // with the item.
                        item.filePath = picturePath
                        adapter.run { selectedPosition = position; notifyDataSetChanged() }
                        // 上报选择
                        reportColorChoice(item)
                        // 触发回调
                        listener?.onColorChanged(item)
                    }
                }
            } else {
                // Every other type, including the -1 entry at position 0, is selected at once,
                // even though the -1 and type-2 layouts never show a tick.
                adapter.run { selectedPosition = position; notifyDataSetChanged() }
                // 上报选择
                reportColorChoice(item)
                // 触发回调
                listener?.onColorChanged(item)
            }
        }
    }

    // 上报颜色选择
    private fun reportColorChoice(item: BackgroundColorChoose) {
        // actionType has three cases: type 3, type 2, and everything else. contentId and
        // widgetCode become empty text when WidgetDetailAct has no current state or its activity
        // reference is cleared.
        val extras = EventTracker.createEvent(
            StringCipher.encode(""),
            StringCipher.encode(""),
            StringCipher.encode(""),
            StringCipher.encode(""),
            actionType = when (item.itemType) {
                3 -> StringCipher.encode("")
                2 -> StringCipher.encode("")
                else -> StringCipher.encode("")
            },
            contentId = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode() ?: "",
            widgetCode = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
        )
        // The event is sent before the listener is called in both click branches.
        EventTracker.trackEvent(StringCipher.encode(""), extras)
    }

    // 获取布局高度
    fun getLayoutHeight(): Int {
        // This dimension also sets the height of the inflated content in getMyLayoutParams.
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)
    }

    fun setListeners(listener: ColorChangeListener) {
        this.listener = listener
    }

    fun updateAspectRatio(ratio: Size?) {
        // A null ratio keeps the previous one, so later picks use the last non-null value or 1:1.
        if (ratio == null) return
        this.aspectRatio = ratio
    }

    /**
     * 将预设列表设置给适配器
     */
    fun setAdapterData() {
        // Can be called again to reset the list; selectedPosition is left as it is.
        adapter.setList(choices)
    }

    fun applyBackgroundColor(backgroundColor: EditConfig.BackgroundColor) {
        val index = backgroundColor.backgroundColor.index
        // The stored index is used directly as an adapter position, so it must match the order of
        // choices. For example, index 5 puts the tick on the third preset image, while -3
        // collapses to -1, which matches no row and shows no tick.
        if (index >= 0) {
            adapter.run { selectedPosition = index; notifyDataSetChanged() }
        } else {
            adapter.run { selectedPosition = -1 ; notifyDataSetChanged() }
        }
    }

    // 接口定义
    interface ColorChangeListener {
        /**
         * Called after the selection is redrawn and the event is tracked; for the custom entry the
         * item already carries its filePath.
         */
        fun onColorChanged(item: BackgroundColorChoose)
    }
}
