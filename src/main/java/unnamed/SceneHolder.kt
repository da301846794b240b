/*
 * Mutable holder for an opening scene, which is COMMON until reassigned.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.message.OpenScene

data class SceneHolder(var scene: OpenScene = OpenScene.COMMON)
