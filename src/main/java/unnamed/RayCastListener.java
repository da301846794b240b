/*
 * Callback given each ray-cast hit's fixture, point, normal and fraction; returns a float.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public interface RayCastListener {
    public float reportFraction(TypeInfo fixture, Vec2 point, Vec2 normal, float fraction);
}
