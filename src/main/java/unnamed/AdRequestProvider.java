package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 广告数据提供者接口。
 */
public interface AdRequestProvider {

  /**
   * 根据规则键获取条目。
   *
   * @param ruleKey 规则键
   * @return 条目列表，可能为 null
   */
  @Nullable
  List<AdItem> fetchAds(@NotNull RuleKey ruleKey);
}
