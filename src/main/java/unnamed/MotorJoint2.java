/*
 * Holds a motor joint's settings. initialize binds two bodies and sets the target offsets from
 * their current relative placement.
 */
package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

/**
 * 用恒力和力矩“电动机”驱动两个物体之间的相对运动。
 * <p>
 * 构造完成后，进行初始化以设置物体及其初始偏移。
 */
public class MotorJoint2 extends JointRecord {
    public final Vec2 linearOffset = new Vec2();
    public float angularOffset = 0f;

    public float maxForce = 1f;
    public float maxTorque = 1f;
    public float correctionFactor = 0.3f;

    public MotorJoint2() {
        super(JointType.MOTOR);
    }

    /**
     * linearOffset becomes body2's position in body1's local frame, and angularOffset is angle2
     * minus angle1; for example, angles 0.5 and 1.2 give 0.7.
     */
    public void initialize(PhysicsBody2 body1, PhysicsBody2 body2) {
        bodyA = body1;
        bodyB = body2;

        final Vec2 cache = body2.getPosition();
        bodyA.getLocalPointToOut(cache, linearOffset);

        final float angle1 = bodyA.getAngle();
        final float angle2 = bodyB.getAngle();
        angularOffset = angle2 - angle1;
    }
}
