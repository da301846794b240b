package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** One page of a wallpaper pager: its view holder and the wallpaper bound to it. */
class DetailItem(val holder: BaseViewHolder, val bean: WallPaperBean)
