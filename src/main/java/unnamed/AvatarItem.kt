package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A list item of several kinds: BRVAH's multi-item entity. */
typealias AvatarItem = MultiItemEntity
