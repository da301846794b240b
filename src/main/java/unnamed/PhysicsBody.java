/*
 * Rigid-body contract over jbox2d Mat22 and Vec2: reads of matrix, position, velocity and active
 * state, setters for position, rotation, velocity, bounds and awake state, and application of
 * forces and impulses at a point.
 */
package unnamed;

import org.jbox2d.common.Mat22;
import org.jbox2d.common.Vec2;

public interface PhysicsBody {
    public Mat22 getMatrix();

    public boolean isActive();

    public void setPosition(float x, float y);

    public void setCenter(Vec2 center);

    public void setLinearVelocity(float x, float y);

    public Vec2 getPosition();

    public Vec2 getLinearVelocity();

    public void setRotation(Mat22 r);

    public void setAwake(boolean awake);

    public void setAabb(Vec2 lower, Vec2 upper);

    public void setLimits(Vec2 lower, Vec2 upper);

    public void applyForce(Vec2 force, Vec2 point);

    public void setTransform(float x, float y, float angle);

    public void translate(Vec2 value);

    public void applyImpulse(Vec2 impulse, Vec2 point);
}
