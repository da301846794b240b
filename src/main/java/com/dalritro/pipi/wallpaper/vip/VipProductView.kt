package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.StringCipher

/**
 * The product block of the launch VIP page: the products (PayManager.loadProducts), the pay-type chooser, the
 * agreement box and the "open" button, which hands the selected product to [setOpenVipCallback]'s callback.
 */
class VipProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Where the view is shown. */
    enum class Scene { LAUNCH_VIP }

    private val adapter = VipProductAdapter()
    private val payTypeHelper: PayTypeViewHelper
    private var scene = Scene.LAUNCH_VIP
    private var openVipCallback: ((VipProductBean) -> Unit)? = null

    /** The pay type chosen in the chooser. */
    val payType: PayType
        get() = payTypeHelper.payType

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_vip_product_view, this, true)
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot))
        payTypeHelper.execute()
        findViewById<RecyclerView>(R.id.rvVipProductView).let {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedIndex(position)
            payTypeHelper.setProduct(adapter.data[position])
            adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tvVipProductViewOpen).text = StringCipher.encode("")
        findViewById<TextView>(R.id.tvVipProductViewOpen).setOnClickListener {
            val index = adapter.getSelectedIndex()
            if (index < adapter.data.size) openVipCallback?.invoke(adapter.data[index])
        }
        if (!isInEditMode) {
            PayManager.loadProducts {
                adapter.selectProduct(it, payTypeHelper.payType) { bean -> payTypeHelper.setProduct(bean) }
            }
        }
    }

    fun setScene(scene: Scene) {
        this.scene = scene
    }

    fun setOpenVipCallback(callback: (VipProductBean) -> Unit) {
        openVipCallback = callback
    }

    /** The page is closing: drop the callback. */
    fun release() {
        openVipCallback = null
    }
}
