/*
 * Describes a gear joint as a ratio plus the two existing joints it couples, created with type
 * JointType.GEAR.
 */
package unnamed;

import org.jbox2d.dynamics.joints.JointType;

public class GearJointDef extends JointRecord {

    public float ratio;//齿轮间的传动比。
    public PhysicsJoint joint1 = null;//连接第一个关节
    public PhysicsJoint joint2 = null;//连接第二个关节

    public GearJointDef() {
        super(JointType.GEAR);
    }

}
