/*
 * Holds a position and an angle. copyFrom copies into the existing vector and returns this for
 * chaining.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class BodyState2 {
    public final Vec2 position;
    public float angle;

    public BodyState2() {
        position = new Vec2();
        angle = 0;
    }

    /**
     * The final position vector is overwritten in place, so other code holding it sees the new
     * values.
     */
    public BodyState2 copyFrom(BodyState2 other) {
        angle = other.angle;
        position.set(other.position);
        return this;
    }
}
