/*
 * Holds the starting state for one physics body: type, position, angle, linear and angular
 * velocity, awake flag, mass, index, joint list and main shape.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class BodyState {
    public Object userData;
    public int type = 0;//类型
    /**
     * Final, so callers set this vector's components in place rather than assign a new vector; the
     * same holds for linearVelocity.
     */
    public final Vec2 position = new Vec2();//初始位置
    public float angle = 0.0f;//初始角度
    public final Vec2 linearVelocity = new Vec2();//初始线速度
    public float angularVelocity = 0f;//初始角速度

    public boolean awake = true;//表示刚体开始时为激活状态

    public int bodyIndex = 0;
    public PhysJoint jointList;//连接关节
    public Shape shape;//主Shape对象
    public float mass = 1;//质量
}
