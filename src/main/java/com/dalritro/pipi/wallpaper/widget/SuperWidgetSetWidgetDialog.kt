/*
 * A bottom popup that lists the sub-widgets of one WidgetInfoBean and logs tracking events as the
 * user interacts with it. The constructor stores the bean and builds a WidgetListAdapter from it.
 * onCreate then runs four steps in order: initData logs an event that carries the joined
 * sub-widget codes, and initView attaches a vertical list, fills it with the sub-widgets and
 * underlines the guide text. Next, initListeners wires the close and guide taps, each of which
 * logs an event first. The last step, initObservers, does nothing. In every event, a null widget
 * code is sent as "".
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.ActivityNavigator
import unnamed.EventTracker
import unnamed.Executable
import unnamed.StringCipher

@SuppressLint("ViewConstructor")
class SuperWidgetSetWidgetDialog : BaseBottomPopupView, Executable {
    val adapter: WidgetListAdapter

    val widgetInfoBean: WidgetInfoBean

    constructor(
        context: Context,
        widgetInfoBean: WidgetInfoBean
    ) : super(context) {
        this.widgetInfoBean = widgetInfoBean
        // The adapter gets the bean here, but its rows are only filled in initView.
        this.adapter = WidgetListAdapter(widgetInfo = widgetInfoBean)
    }

    override fun getImplLayoutId() = R.layout.dialog_super_widget_set_widget

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListeners()
        initObservers()
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    from = StringCipher.decrypt(""),
                    page = StringCipher.decrypt(""),
                    sub_page = StringCipher.decrypt(""),
                    business = StringCipher.decrypt(""),
                    widget = widgetInfoBean.widgetCode ?: ""
                )
            )
            // The close event is tracked before dismiss, so it is logged even though the popup
            // goes away.
            dismiss()
        }
        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    from = StringCipher.decrypt(""),
                    page = StringCipher.decrypt(""),
                    sub_page = StringCipher.decrypt(""),
                    business = StringCipher.decrypt(""),
                    widget = widgetInfoBean.widgetCode ?: ""
                )
            )
            // Opening the guide leaves this popup showing.
            ActivityNavigator.navigate(context)
        }
    }

    override fun initObservers() {

    }

    override fun initData() {
        // In the param value, a null subWidgets list gives "" and each null sub-widget code adds
        // an empty entry. For example, codes A, null and B join as A, "", B with the separator
        // between them.
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                from = StringCipher.decrypt(""),
                page = StringCipher.decrypt(""),
                sub_page = StringCipher.decrypt(""),
                business = StringCipher.decrypt(""),
                param = widgetInfoBean.subWidgets?.joinToString(separator = StringCipher.decrypt("")) {
                    it.widgetCode ?: ""
                } ?: "",
                widget = widgetInfoBean.widgetCode ?: ""
            )
        )
    }

    override fun initView() {
        // The list is vertical and not reversed.
        findViewById<RecyclerView>(R.id.rvWidget).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvWidget).adapter = adapter

        // A null subWidgets list gives the adapter an empty list, so no rows are shown.
        adapter.setList(
            widgetInfoBean.subWidgets?.map(WidgetInfoBean::toWidgetBean)?.toMutableList() ?: ArrayList()
        )
        // create() replaces the guide TextView's text with the appended underlined span.
        SpanUtils.with(findViewById<TextView>(R.id.tvGuide))
            .append(StringCipher.decrypt("")).setUnderline()
            .create()
    }
}
