/*
 * Defines a mouse joint with defaults: target at the origin, zero maximum force, 5 Hz frequency
 * and damping ratio 0.7.
 */
package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

/**
 * 鼠标关节定义
 */
public class MouseJointDef extends JointRecord {
	public final Vec2 target = new Vec2(); // 目标点位置
	public float maxForce; // 最大约束力
	public float frequencyHz; // 弹簧振荡频率（赫兹，Hz）
	public float dampingRatio; // 阻尼比

	public MouseJointDef() {
		// Passes the MOUSE joint type to JointRecord.
		super( JointType.MOUSE );
		// 初始化默认值
		target.set( 0, 0 );
		maxForce = 0;
		frequencyHz = 5;
		dampingRatio = 0.7f;
	}
}
