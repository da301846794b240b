package com.dalritro.pipi.wallpaper.base

/** A/B experiments queried through AbTestManager / AbConfig. */
enum class ABType {
    /** Whether the user must tick the auto-renew agreement before paying. */
    CHECK_IS_AGREE_PROXY
}
