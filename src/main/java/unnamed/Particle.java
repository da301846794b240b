/*
 * Mutable holder for a particle's position, radius, mass, flags and linked Body.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class Particle {
    public final Vec2 position = new Vec2();
    public float radius;
    public float mass;
    public Body shape;
    public int flags;
}
