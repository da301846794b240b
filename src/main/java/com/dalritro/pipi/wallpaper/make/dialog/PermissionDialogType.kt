package com.dalritro.pipi.wallpaper.make.dialog

/** MakePermissionDialog variants: explain the permission first, or after it was refused. */
enum class PermissionDialogType {
    hint,
    reject
}
