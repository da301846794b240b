package com.dalritro.pipi.wallpaper.make.util

import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.luck.picture.lib.entity.LocalMedia

/**
 * Base of a page that opens the media picker and receives its result: [onMediaSelected] with the media type, the page
 * to open with the picked media and the media, or [onCancel]. The picker entries are bound in [bindSelectorItems].
 */
abstract class OnResultCallbackListener<T> : BaseActivity() {

    abstract fun bindSelectorItems()

    abstract fun onCancel()

    abstract fun onMediaSelected(type: Int, clazz: Class<*>, medias: ArrayList<LocalMedia>)

    override fun initViews() {
        super.initViews()
        bindSelectorItems()
    }
}
