package com.dalritro.pipi.wallpaper.base.ab.pipi

/** A/B tests of the PiPi A/B service; [code] is the test code sent in the request and keyed in the answer. */
enum class PiPiABEnum(val code: String) {
    All("0")
}
