/*
 * Mutable position-and-angle pair; copyFrom overwrites both in place from another instance.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class BodyTransform {
    public final Vec2 position = new Vec2();
    public float angle = 0f;

    public void copyFrom(BodyTransform other){
        position.set(other.position);
        angle = other.angle;
    }
}
