/*
 * Trampoline activity opened by the shortcuts pinned on O and later. It shows activity_null_icon,
 * reads a package and class name from the incoming intent, and starts that component in a new
 * task. The launch is posted to the decor view, so it runs after onCreate or onNewIntent has
 * returned. It is repeated for each new intent delivered.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringCipher

class ShortcutsTransitAct : Activity() {
    companion object {
        private fun launchTarget(intent: Intent?, act: ShortcutsTransitAct) {
            Tag.log(StringCipher.encode(""))
            val pkg = intent?.getStringExtra(StringCipher.encode(""))
            val cls = intent?.getStringExtra(StringCipher.encode(""))
            // If either extra is missing, nothing is launched and the activity stays on its empty
            // layout.
            if (pkg != null && cls != null) {
                val target = Intent(StringCipher.encode("")).apply {
                    addCategory(StringCipher.encode(""))
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    component = ComponentName(pkg, cls)
                }

                Tag.log(StringCipher.encode(""))

                act.startActivity(target)

                // Zero resources disable the transition animation, so the hop through this
                // activity isn't visible.
                act.overridePendingTransition(0, 0)

                Tag.log(StringCipher.encode(""))
            }
        }
    }

    private fun handleIntent(intent: Intent?) {
        val act = this
        window.decorView.post { launchTarget(intent, act) }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }
}
