/*
 * Describes a pulley joint with two fixed ground anchors in world space, a local anchor on each
 * body, the rope length on each side and a ratio linking them. The constructor fills symmetric
 * defaults, and initialize derives the local anchors and lengths from world-space points on two
 * given bodies.
 */
package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

/**
 * 滑轮关节的定义。
 */
public class PulleyJointDef extends JointRecord {

  /**
   * Field initialisers run before this body, so the set calls write into fresh Vec2 objects. The
   * defaults put the ground anchors at (-1,1) and (1,1) and the body anchors at (-1,0) and (1,0).
   */
  public PulleyJointDef() {
    super(JointType.PULLEY);
    topLeft.set(-1.0f, 1.0f);
    topRight.set(1.0f, 1.0f);
    leftDirection.set(-1.0f, 0.0f);
    rightDirection.set(1.0f, 0.0f);
    lengthA = 0.0f;
    lengthB = 0.0f;
    ratio = 1.0f;
    collideConnected = true;
  }

  /**
   * 世界坐标中的固定锚点 #1
   */
  public Vec2 topLeft = new Vec2();

  /**
   * 世界坐标中的固定锚点 #2
   */
  public Vec2 topRight = new Vec2();

  /**
   * bodyA 的局部锚点
   */
  public Vec2 leftDirection = new Vec2();

  /**
   * bodyB 的局部锚点
   */
  public Vec2 rightDirection = new Vec2();

  /**
   * Pulley 第一身体长度。
   */
  public float lengthA;

  /**
   * Pulley 第二身体长度。
   */
  public float lengthB;

  /**
   * 滑轮比。
   */
  public float ratio;

  /**
   * 用两个物体、世界坐标中的固定锚点与物体锚点以及滑轮比初始化。
   */
  public void initialize(PhysicsBody2 bodyA, PhysicsBody2 bodyB, Vec2 groundLeftWorld,
      Vec2 groundRightWorld, Vec2 worldLeft, Vec2 worldRight, float ratio) {
    this.bodyA = bodyA;
    this.bodyB = bodyB;

    // The caller's vectors are stored by reference, so later changes to them also change this
    // definition.
    this.topLeft = groundLeftWorld;
    this.topRight = groundRightWorld;

    // Body anchors are kept in each body's local frame, converted from the given world points.
    this.leftDirection = bodyA.getLocalPoint(worldLeft);
    this.rightDirection = bodyB.getLocalPoint(worldRight);

    // Each length is the world distance from a body anchor to its ground anchor. For example,
    // worldLeft (0,0) and groundLeftWorld (0,3) give lengthA 3. sub returns a new vector, so
    // worldLeft is not changed.
    lengthA = worldLeft.sub(groundLeftWorld).length();
    lengthB = worldRight.sub(groundRightWorld).length();

    this.ratio = ratio;
  }
}
