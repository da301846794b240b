package unnamed

import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.collision.shapes.PolygonShape
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.FixtureDef
import org.jbox2d.dynamics.World
import kotlin.random.Random

/**
 * The landing particles' physics (JBox2D): a box the size of the screen, one round body per particle, gravity
 * following the device tilt. [clear]/[reset] advance the world one frame; [addParticle]/[add] copy a body's
 * position into its particle.
 */
class ParticleScene {

    private var density = 1f
    private var width = 1
    private var height = 1
    private val world = World(Vec2(0f, -10f))

    @Volatile
    private var gravityX = 0f

    @Volatile
    private var gravityY = -10f

    fun setDensity(density: Float) {
        this.density = density
    }

    /** Rebuilds the screen walls for a surface of [w] x [h] px. */
    fun setSize(w: Int, h: Int) {
        width = w.coerceAtLeast(1)
        height = h.coerceAtLeast(1)
        var body = world.bodyList
        while (body != null) {
            val next = body.next
            world.destroyBody(body)
            body = next
        }
        val wm = toMeters(width.toFloat())
        val hm = toMeters(height.toFloat())
        addWall(wm / 2, -0.5f, wm / 2, 0.5f)
        addWall(wm / 2, hm + 0.5f, wm / 2, 0.5f)
        addWall(-0.5f, hm / 2, 0.5f, hm / 2)
        addWall(wm + 0.5f, hm / 2, 0.5f, hm / 2)
    }

    fun setScreenSize(w: Int, h: Int) = setSize(w, h)

    /** Drops the particle at a random place in the upper half of the screen. */
    fun initParticle(p: Particle2) {
        val radius = toMeters(p.index * density / 4f).coerceAtLeast(0.1f)
        val def = BodyDef().apply {
            type = BodyType.DYNAMIC
            position.set(
                toMeters(Random.nextFloat() * width),
                toMeters(height / 2f + Random.nextFloat() * height / 2f)
            )
        }
        val body = world.createBody(def)
        body.createFixture(FixtureDef().apply {
            shape = CircleShape().apply { m_radius = radius }
            this.density = (p.factor / 100f).coerceAtLeast(0.1f)
            friction = 0.3f
            restitution = 0.4f
        })
        p.body = body
        add(p)
    }

    /** Gravity follows the tilt (x to the right, y up). */
    fun tilt(x: Float, y: Float, p: Particle2) {
        gravityX = x
        gravityY = -y
        p.body?.isAwake = true
    }

    fun applyTilt(x: Float, y: Float, p: Particle2) = tilt(x, y, p)

    /** Advances the physics by one frame. */
    fun clear() {
        world.gravity = Vec2(gravityX, gravityY)
        world.step(1f / 60f, 6, 2)
    }

    fun reset() = clear()

    /** Copies the particle's body position into screen space (-1..1). */
    fun addParticle(p: Particle2) {
        val pos = p.body?.position ?: return
        p.x = toPixels(pos.x) / width * 2f - 1f
        p.y = toPixels(pos.y) / height * 2f - 1f
    }

    fun add(p: Particle2) = addParticle(p)

    private fun addWall(cx: Float, cy: Float, hw: Float, hh: Float) {
        val body = world.createBody(BodyDef().apply { position.set(cx, cy) })
        body.createFixture(PolygonShape().apply { setAsBox(hw, hh) }, 0f)
    }

    private fun toMeters(px: Float) = px / PIXELS_PER_METER

    private fun toPixels(m: Float) = m * PIXELS_PER_METER

    private companion object {
        const val PIXELS_PER_METER = 50f
    }
}
