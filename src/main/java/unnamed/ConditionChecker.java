package unnamed;

/**
 * 条件检查器接口
 */
public interface ConditionChecker {

  /**
   * 检查是否满足展示条件
   *
   * @param conditionType 条件类型标识
   * @return true表示满足条件
   */
  boolean canShow(int conditionType);
}
