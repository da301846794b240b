/*
 * Holds one collision manifold's data with pre-filled vertex slots and four reusable scratch
 * vectors, so callers can write results into it without allocating.
 */
package unnamed;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;

/**
 * 流形碰撞数据封装类
 */
public class ManifoldData {
	public Manifold.ManifoldType    type;                           // 流形类型
	public float                    localX, localY;                 // 局部坐标
	/**
	 * The slot count is fixed by Settings2.MIN_ITERATIONS, and every slot holds a Vec2 once the
	 * constructor finishes.
	 */
	public Vec2                     vertices[] = new Vec2[ Settings2.MIN_ITERATIONS ]; // 顶点数组
	public int                      pointCount;                     // 实际接触点数量
	public int                      typeIndex;                     // 类型索引
	public float                    radius;                       // 碰撞半径
	public float                    separation;                   // 分离距离
	public float                    restitution;                  // 恢复系数（弹性）
	public int                      localPointCount;               // 局部接触点数量
	public float                    friction;                     // 摩擦系数

	// 临时向量
	public final Vec2 scratchA = new Vec2();
	/**
	 * These are final, so the same four vectors stay attached for the object's lifetime, though
	 * their contents can be overwritten.
	 */
	public final Vec2 scratchB = new Vec2();
	public final Vec2 scratchC = new Vec2();
	public final Vec2 scratchD = new Vec2();

	/**
	 * 构造函数：预分配顶点数组内存
	 */
	public ManifoldData() {
		// Filling every slot up front lets code write into vertices[i] without a null check.
		int i = 0;
		while( i < vertices.length ){
			vertices[i] = new Vec2();
			i++;
		}
	}
}
