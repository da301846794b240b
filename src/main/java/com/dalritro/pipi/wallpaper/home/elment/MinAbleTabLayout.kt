/*
 * TabLayout subclass whose three constructors each run initTabLayout, which writes the Int 10 into
 * a private TabLayout field looked up by name.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.tabs.TabLayout
import unnamed.StringCipher

class MinAbleTabLayout : TabLayout {

    constructor(context: Context) : super(context) {
        initTabLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initTabLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initTabLayout()
    }

    // Sets a private TabLayout field through reflection
    private fun initTabLayout() {
        try {
            // Any lookup, access or type-mismatch failure is caught and printed. Construction then
            // continues and the layout keeps its default value.
            val field = TabLayout::class.java.getDeclaredField(StringCipher.decode(""))
            field.isAccessible = true
            field.set(this, 10)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
