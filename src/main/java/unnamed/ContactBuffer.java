/*
 * Preallocated, mutable scratch data for contact solving: a normal, a transform and its inverse,
 * body scalars and a fixed array of contact points. Every object is created once in the
 * constructor, and callers overwrite the public fields on each use.
 */
package unnamed;

import org.jbox2d.common.Mat22;
import org.jbox2d.common.Vec2;

public class ContactBuffer {
    public final Vec2 normal;
    public final Mat22 transform;
    public final Mat22 inverseTransform;
    public float radius;
    public float angularVelocity;
    public float linearDamping;
    public float angularDamping;
    public float mass;
    public float inertia;
    public int iterationCount;
    public float timeStep;
    /**
     * contactCount and pointCount are plain counters; nothing in this class keeps them within
     * points.length.
     */
    public int contactCount;
    public int pointCount;
    public int pointLimit;
    public ContactBuffer.ContactPoint[] points;

    public ContactBuffer() {
        normal = new Vec2();
        // The array size is fixed by Settings2.MIN_ITERATIONS.
        points = new ContactBuffer.ContactPoint[Settings2.MIN_ITERATIONS];
        transform = new Mat22();
        inverseTransform = new Mat22();
        // Every slot is filled at construction, so an entry read from points is never null.
        for (int i = 0; i < points.length; i++) {
            points[i] = new ContactBuffer.ContactPoint();
        }
    }

    /**
     * One contact point's local geometry, separation and accumulated impulses; the two vectors are
     * final and are updated in place.
     */
    public static class ContactPoint {
        public final Vec2 localPoint;
        public final Vec2 localNormal;
        public float separation;
        public float normalImpulse;
        public float tangentImpulse;
        public float friction;
        public float restitution;

        public ContactPoint() {
            localPoint = new Vec2();
            localNormal = new Vec2();
        }
    }
}
