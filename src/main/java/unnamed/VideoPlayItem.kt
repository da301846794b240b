/*
 * Links a list view holder to a video's play URL and local file path.
 */
package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder

data class VideoPlayItem(val holder: BaseViewHolder, val playUrl: String, val videoLocalPath: String)
