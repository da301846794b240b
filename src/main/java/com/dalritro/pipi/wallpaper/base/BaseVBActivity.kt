/*
 * Reads its view binding and view model from the subclass's generic type arguments through
 * reflection, then runs a fixed setup order in onCreate: orientation, content view, initView,
 * initData, status bar, setListeners. A subclass has to name concrete type arguments directly,
 * because genericSuperclass is cast to ParameterizedType. Gaining window focus is reported to
 * AccountHolder. provideViewModel offers a separate provider for other view model classes.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import com.blankj.utilcode.util.BarUtils

import java.lang.reflect.ParameterizedType

import unnamed.AccountHolder
import unnamed.StringCipher

abstract class BaseVBActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {
    /**
     * Type argument index 1 is VM; NewInstanceFactory builds it with a no-argument constructor.
     */
    val viewModel: VM by lazy {
        val modelClazz =
            (this@BaseVBActivity.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        ViewModelProvider(
            this@BaseVBActivity,
            ViewModelProvider.NewInstanceFactory()
        )[modelClazz as Class<VM>]
    }

    // Inflates the binding class given as the first type argument via reflection
    val binding: VB by lazy {
        val clazz =
            (this@BaseVBActivity.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        // Finds a method on the binding class that takes a LayoutInflater, calls it with this
        // activity's inflater and casts the result to VB.
        val method = (clazz as Class<VB>).getDeclaredMethod(
            StringCipher.decrypt(""),
            LayoutInflater::class.java
        )
        method.invoke(
            this@BaseVBActivity,
            this@BaseVBActivity.layoutInflater
        ) as VB
    }

    open fun statusBarColor() = Color.TRANSPARENT
    open fun isStatusBarLight() = true

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    open fun setListeners() {}

    private fun initStatusBar() {
        BarUtils.setStatusBarColor(this, statusBarColor())
        BarUtils.setStatusBarLightMode(this, isStatusBarLight())
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // API 26 gets no portrait request, and an exception while setting the orientation does
            // not stop creation.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
        }

        // First use of binding, so inflation happens here.
        setContentView(binding.root)
        initView(savedInstanceState)
        initData()
        // Runs after initView and initData, so overrides of statusBarColor and isStatusBarLight
        // can use state set there.
        initStatusBar()
        setListeners()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            AccountHolder.instance.onWindowFocused(this)
        }
    }

    private lateinit var provider: ViewModelProvider
    /**
     * The provider is created on the first call and then reused; it uses the default factory.
     */
    open fun <T : ViewModel> provideViewModel(clazz: Class<T>): T {
        if (!this::provider.isInitialized) {
            provider = ViewModelProvider(this)
        }
        return provider[clazz]
    }
}
