package unnamed

import org.jbox2d.dynamics.Body

/**
 * One landing element particle: its size ([index], px), its weight factor ([factor]), its texture, and its
 * position in screen space (x, y in -1..1) that ParticleScene updates from the physics body.
 */
class Particle2(val index: Float, val factor: Float, val textureId: Int) {
    var x: Float = 0f
    var y: Float = 0f
    internal var body: Body? = null
}
