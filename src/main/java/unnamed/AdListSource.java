package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 广告列表提供者抽象。
 */
public interface AdListSource extends AdBaseInterface, TypeParameterOwner {

  /**
   * 获取广告条目列表。
   *
   * @return 广告条目集合，不会为 null
   */
  @NotNull
  List<AdEntry> getAdItems();

}
