package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Comparator;
import java.util.List;

/**
 * 广告列表处理器接口
 * 定义广告列表的基本操作方法
 */
public interface AdListProcessor {

    /**
     * 加载广告列表
     *
     * @param callback 加载结果回调
     */
    void loadAds(AdCallback<List<AdLoaderHolder>> callback);

    /**
     * 获取广告列表
     *
     * @return 广告列表
     */
    List<AdLoaderHolder> getAds();

    /**
     * 对广告列表进行排序
     *
     * @param ads 待排序的广告列表
     * @param comparator 排序比较器
     * @return 排序后的广告列表
     */
    List<AdLoaderHolder> sortAds(List<AdLoaderHolder> ads, Comparator<AdLoaderHolder> comparator);

    /**
     * 过滤广告列表
     *
     * @param ads 待过滤的广告列表
     * @return 过滤后的广告列表
     */
    List<AdLoaderHolder> filterAds(List<AdLoaderHolder> ads);

    /**
     * 过滤有效的广告列表
     *
     * @param ads 待过滤的广告列表
     * @return 过滤后的有效广告列表
     */
    List<AdLoaderHolder> filterValid(List<AdLoaderHolder> ads);

    /**
     * 应用位置配置
     *
     * @param config 位置配置信息
     */
    void applyConfig(PositionConfigBean config);

    /**
     * 保存值
     *
     * @param key 键
     * @param value 值
     */
    void saveValue(String key, String value);
}
