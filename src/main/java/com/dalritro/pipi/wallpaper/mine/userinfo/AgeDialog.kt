/*
 * Shows a bottom popup with age options in a two-column grid, lets the user highlight one, and on
 * confirm reports it through ReportTracker, with this dialog as the JSON callback. The chosen age
 * reaches listener only in onSuccess; closing the dialog or a failed report passes null. The
 * submitted flag links the confirm path to onDismiss, so its toast appears only when the dialog
 * closes without a submission.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import org.json.JSONObject
import unnamed.AbResponseListener
import unnamed.AgeSelectListener
import unnamed.ReportTracker
import unnamed.StringCipher

class AgeDialog(context: Context, var data: ArrayList<String>, var listener: AgeSelectListener?) : BaseBottomPopupView(context), AbResponseListener.JsonCallback {

    var mContext: Context = context
    private val adapter = AgeAdapter()
    private var selectedAge: String? = null
    /**
     * Index used to seed selectedAge; item clicks overwrite it.
     */
    private var selectedIndex=0//默认选中第一个
    /**
     * Set before dismiss in the confirm path, so onDismiss sees true and skips its toast.
     */
    private var submitted = false // 标记是否已提交

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_age
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<RecyclerView>(R.id.ageRecyclerView).layoutManager = GridLayoutManager(
            context,
            2
        )
        adapter.setNewData(data)
        findViewById<RecyclerView>(R.id.ageRecyclerView).adapter = adapter

        findViewById<ImageView>(R.id.close).setOnClickListener {
            listener?.onAgeSelected(null) // 返回null
            dismiss()
        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            submitAge()
            // Dismisses right after the request starts, without waiting; the callbacks deliver the
            // result to listener later.
            dismiss()
        }

        // The lambda's adapter parameter shadows the field, so this.adapter is needed to reach
        // AgeAdapter's highlight method.
        adapter.setOnItemClickListener { adapter, view, position ->
            selectedIndex = position
            this.adapter.updateCheckedState(position)
            selectedAge = adapter.data[position] as String
        }
        // 初始化默认选中第一个
        selectedAge = adapter.data[selectedIndex]
    }


    private fun submitAge() {
        submitted = true
        // 创建JSON参数
        val json = JSONObject()
        json.put(StringCipher.encode(""), selectedAge)
        // The request's outcome arrives through onSuccess or onFailure on this dialog.
        ReportTracker().sendAge(json, this)

    }


    override fun onFailure(bodyJson: JSONObject?) {
        listener?.onAgeSelected(null) // 提交失败也返回null
        Toast.makeText(context, StringCipher.encode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        if (!submitted) { // 只有未提交才执行
            Toast.makeText(
                context,
                StringCipher.encode(""),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    /**
     * selectedAge holds the last clicked item, or data[0] if nothing was clicked.
     */
    override fun onSuccess(bodyJson: JSONObject?) {
        listener?.onAgeSelected(selectedAge) // 提交成功返回选中的年龄
        Toast.makeText(context, StringCipher.encode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }
}
