package unnamed;

/**
 * 物理模拟使用的全局常量与可调参数。
 */
public class MathConfig {
  /**
   * 非常小的浮点精度。
   */
  public static final float EPSILON = 1.192092896e-07f;

  /**
   * 无效标识符。
   */
  public static final int NULL_INDEX = -1;

  /**
   * 启用/ 禁用睡眠。
   */
  public static boolean enableSleep = true;

  /**
   * 启用/ 禁用热启动 (Warm Starting)。
   */
  public static boolean enableWarmStarting = true;

  /**
   * 启用/ 禁用连续物理。
   */
  public static boolean enableContinuous = true;

  /**
   * 启用/ 禁用子步进 (Sub-Stepping)。
   */
  public static boolean enableSubStepping = true;

  /**
   * 启用/ 禁用软接触。
   */
  public static boolean enableSoftContact = true;

  /**
   * 一个小长度。
   */
  public static final float LINEAR_SLOP = 0.00011f;

  /**
   * 一个小角度。
   */
  public static float ANGULAR_SLOP = 0.03490659f;

  /**
   * @param a The first operand.
   * @param b The second operand.
   * @return The sqrt(a * b).
   */
  public static float sqrtProduct(float a, float b) {
    return FastMath.sqrt(a * b);
  }

  /**
   * @param a The first operand.
   * @param b The second operand.
   * @return The first if it is greater than the second, the second otherwise.
   */
  public static float max(float a, float b) {
    return a > b ? a : b;
  }

  public static final float ONE = 1.0f;
  public static final float PI = 3.1415927f;

  public static final int VELOCITY_ITERATIONS = 2;
  public static final float BAUMGARTE = 0.75f;

  public static int POSITION_ITERATIONS = 10;

  public static boolean warmStartJoints = true;

  public static final int MAX_CONTACT_POINTS = 4;

  public static boolean enableContactListener = true;

  public static final float MAX_TRANSLATION = 5.0f;

  public static final int MAX_STACK = 256;

  public static final int MAX_TIME_STEP_MILLIS = (int) Math.ceil(57119.86598277577d);

  public static boolean debugDraw = false;

  public static int MIN_ITERATIONS = 2;

  /**
   * 最大子步数
   */
  public static int MAX_SUB_STEPS = 8;


  /**
   * 模拟步进的时间步长
   */
  public static float TIME_STEP = 1.0f / 10.0f;

  public static float DENSITY = 2.0f;

  public static float RESTITUTION_THRESHOLD = 0.5f / 100f;

  public static float ANGULAR_TOLERANCE = 0.03490659f;

  public static float POLYGON_RADIUS = 0.005f * 2.0f;

  public static int MAX_POLYGON_COUNT = 8;

  public static int TREE_NODE_CAPACITY = 32;

  /**
   * 默认的重力缩放
   */
  public static float GRAVITY_SCALE = 1;

  public static float SPECULATIVE_DISTANCE = 0.2f;

  public static float MAX_ROTATION = 0.13962635f;

  public static float MAX_LINEAR_CORRECTION = 2.0f;

  public static float TWO_SQUARED = 2f * 2f;

  public static float HALF_PI = PI / 2;
  public static float HALF_PI_SQUARED = 1.5707964f * 1.5707964f;

  public static float SHAPE_RADIUS = 0.2f;

  public static float THREE_QUARTERS = 0.75f;

  public static float HALF = 0.5f;

  public static float SMALL_EPSILON = 0.01f;
}
