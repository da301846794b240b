/*
 * Opens the avatar screen through start(), uses the personalized avatar layout, and adds a single
 * AvatarFragment into the container view after the base class has run its own addAvatarFragment
 * step.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import dev.utils.R

class AvatarAct : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, AvatarAct::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return com.dalritro.pipi.wallpaper.R.layout.activity_avatar_personalized
    }

    override fun addAvatarFragment() {
        super.addAvatarFragment()
        // commitAllowingStateLoss lets the add go through even after the activity state is saved,
        // but the transaction may then be lost if the activity is restored.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.container, AvatarFragment())
            .commitAllowingStateLoss()
    }
}
