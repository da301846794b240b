/*
 * Holds the settings common to every joint: its type, user data, the two bodies it links, and
 * whether they collide.
 */
package unnamed;

import org.jbox2d.dynamics.joints.JointType;

/**
Joint params class.
 */
public class JointRecord {
	public JointType jointType;
	public Object userData;
	public PhysicsBody2 bodyA;
	public PhysicsBody2 bodyB;
	public boolean collideConnected;

	public JointRecord(JointType order) {
		this.jointType=order;
		this.userData=null;
		this.bodyA=null;
		this.bodyB=null;
		this.collideConnected=false;
	}

}
