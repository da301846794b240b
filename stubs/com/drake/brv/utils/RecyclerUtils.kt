// Stand-in for BRV (com.drake.brv), not served by the registry: only the members this app calls.
package com.drake.brv.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.DefaultDecoration
import com.drake.brv.layoutmanager.HoverGridLayoutManager

/** Lays the list out linearly. */
fun RecyclerView.linear(@RecyclerView.Orientation orientation: Int = RecyclerView.VERTICAL): RecyclerView {
    layoutManager = LinearLayoutManager(context, orientation, false)
    return this
}

/** Lays the list out as a vertical grid. */
fun RecyclerView.grid(spanCount: Int = 1): RecyclerView {
    layoutManager = HoverGridLayoutManager(context, spanCount)
    return this
}

/** Adds a divider configured by the block. */
fun RecyclerView.divider(block: DefaultDecoration.() -> Unit): RecyclerView {
    val decoration = DefaultDecoration()
    decoration.block()
    addItemDecoration(decoration)
    return this
}

/** Creates a BindingAdapter, lets the block configure it and installs it. */
fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter {
    val adapter = BindingAdapter()
    adapter.block(this)
    this.adapter = adapter
    return adapter
}

/** The BindingAdapter's items. */
var RecyclerView.models: List<Any?>?
    get() = requireBindingAdapter().models
    set(value) {
        requireBindingAdapter().models = value
    }

private fun RecyclerView.requireBindingAdapter(): BindingAdapter =
    adapter as? BindingAdapter ?: throw IllegalStateException("RecyclerView has no BindingAdapter; call setup first")
