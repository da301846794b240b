package com.talratra.guang.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The SDK's base fragment: inflates [getLayoutId], then, once the view exists, registers the
 * fragment's event subscriptions and adds the charging view to its activity.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    open fun registerEventBus() {}

    open fun addChargeView() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (getLayoutId() != 0) inflater.inflate(getLayoutId(), container, false) else null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEventBus()
        addChargeView()
    }
}
