/*
 * Reuses AuthorPictureFragment's list and paging, but requests the author's wallpapers with type 0
 * and opens details tagged as the author view with type 0.
 */
package com.dalritro.pipi.wallpaper.author

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailCallback

class AuthorVideoFragment : AuthorPictureFragment {

	constructor() : super()

	constructor(authorName: String) : super(authorName)

	override fun loadData() {
		homePresenter.requestTagWallpapers(page, authorName, 0)
	}

	override fun openDetail(list: ArrayList<WallPaperBean>, initPosition: Int) {
		DetailPresenter.openDetail(requireContext(), DetailCallback(list, initPosition),
            pageTag = PageTag.AUTHOR_VIEW, type = 0)
	}

}
