// Stand-in for BRV (com.drake.brv), not served by the registry: only the members this app calls.
package com.drake.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView adapter that maps each model's class to an item layout and binds it through callbacks. */
open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    @PublishedApi
    internal val typePool = LinkedHashMap<Class<*>, Int>()
    private var onBindBlock: (BindingViewHolder.() -> Unit)? = null
    private val clickBlocks = LinkedHashMap<Int, BindingViewHolder.(Int) -> Unit>()

    /** The items shown; setting it refreshes the list. */
    var models: List<Any?>? = null
        set(value) {
            field = value?.let { ArrayList(it) }
            notifyDataSetChanged()
        }

    /** Items of type M are shown with the given layout. */
    inline fun <reified M> addType(@LayoutRes layout: Int) {
        typePool[M::class.java] = layout
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBindBlock = block
    }

    fun onClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        id.forEach { clickBlocks[it] = block }
    }

    override fun getItemCount(): Int = models?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val model = models!![position]
        val type: Class<*>? = model?.javaClass
        if (type != null) typePool[type]?.let { return it }
        for ((cls, layout) in typePool) {
            if (cls.isInstance(model)) return layout
        }
        throw IllegalStateException("No item layout added with addType for " + (type?.name ?: "null"))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = BindingViewHolder(itemView)
        for ((id, block) in clickBlocks) {
            itemView.findViewById<View>(id)?.setOnClickListener {
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) holder.block(id)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.bind(models!![position])
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val context: Context = itemView.context

        private var boundModel: Any? = null

        @PublishedApi
        internal var viewBinding: Any? = null

        /** The model bound to this item. */
        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = boundModel as M

        /** The item's view binding of type B, made with B.bind(itemView) and kept. */
        inline fun <reified B : Any> getBinding(): B {
            val cached = viewBinding
            if (cached is B) return cached
            val binding = B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B
            viewBinding = binding
            return binding
        }

        internal fun bind(model: Any?) {
            boundModel = model
            onBindBlock?.invoke(this)
        }
    }
}
