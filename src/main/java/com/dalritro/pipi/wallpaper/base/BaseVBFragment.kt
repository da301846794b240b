/*
 * Base fragment that inflates a view binding supplied by the subclass, then runs initView followed
 * by initData once the view exists. The page view model is found by reflection from the subclass's
 * second type argument. getActivityViewModel and getFragmentViewModel each build one provider on
 * first use, scoped to the host activity or to this fragment. findCachedView remembers
 * findViewById results for the current view, and onDestroyView empties that cache so a recreated
 * view is never given old references.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseVBFragment<VB : ViewBinding, VM : ViewModel> : Fragment(), View.OnClickListener {
    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    lateinit var binding: VB

    private var fragmentViewModelProvider: ViewModelProvider? = null
    private var activityViewModelProvider: ViewModelProvider? = null
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData, so data-loading code can rely on views already being set
        // up.
        initView()
        initData()
    }

    abstract fun initView()

    open fun initData() {}

    open fun isAutoFetch(): Boolean {
        return true
    }

    open fun <T : ViewModel> getActivityViewModel(clazz: Class<T>): T {
        // Each provider is created on first request and reused afterwards; the activity-scoped one
        // returns the same instances as other fragments of that activity.
        if (activityViewModelProvider == null) {
            activityViewModelProvider = ViewModelProvider(requireActivity())
        }
        return activityViewModelProvider!![clazz]
    }

    open fun <T : ViewModel> getFragmentViewModel(clazz: Class<T>): T {
        if (fragmentViewModelProvider == null) {
            fragmentViewModelProvider = ViewModelProvider(this)
        }
        return fragmentViewModelProvider!![clazz]
    }

    // The second type argument of the concrete subclass is the view model class
    val viewModel: VM by lazy {
        // Reads the type arguments of the direct superclass, so the cast only succeeds when that
        // superclass is parameterized with a concrete class at index 1.
        val clazz = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VM>
        // NewInstanceFactory calls a no-argument constructor, so VM needs one; the instance is
        // scoped to this fragment.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[clazz]
    }

    override fun onClick(v: View?) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy and must not outlive it.
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            // Before onCreateView or after onDestroyView getView() is null, so null is returned
            // and nothing is stored; misses are not cached, so the lookup is retried next call.
            view = getView()?.findViewById(viewId)
            if (view != null) viewCache[viewId] = view
        }
        return view
    }
}
