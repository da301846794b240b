package com.dalritro.pipi.wallpaper.home.bean

import java.io.Serializable

/** A wallpaper's author: name and head picture. */
data class AuthorBean(var name: String? = null, var headUrl: String? = null) : Serializable
