/*
 * Declares an ARouter provider service whose one method builds a BaseDetailAdapter from an
 * activity, an optional tag and a WallPaperVideoController.
 */
package com.dalritro.pipi.route.service

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.WallPaperVideoController

interface INatureDetailAdapterHelper : IProvider {
    fun getDynamicAdapter(activity: AppCompatActivity, tag: String?,controller: WallPaperVideoController): BaseDetailAdapter
}
