package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/**
 * 广告加载器存储
 */
public interface AdLoaderStore2 {

    /**
     * 设置父级存储。
     *
     * @param adKey  广告键
     * @param parent 父级存储
     */
    void setParent(String adKey, AdLoaderStore2 parent);

    /**
     * 解析广告键的别名。
     *
     * @param key 广告键
     * @return 解析后的广告键
     */
    String resolveAlias(String key);

    /**
     * 查找指定广告键和广告源名称的广告加载器。
     *
     * @param adKey        广告键
     * @param adSourceName 广告源名称
     * @param capacity     广告容量
     * @return 广告加载器
     */
    AdLoader findLoader(String adKey, String adSourceName, int capacity);

    /**
     * 获取与指定广告键关联的加载器。
     *
     * @param adKey 广告键
     * @return 加载器集合
     */
    Set<PrioritizedLoader> getLoaders(String adKey);

    /**
     * 获取所有广告键的加载器。
     *
     * @return 加载器集合的集合
     */
    Collection<? extends SortedSet<PrioritizedLoader>> getAllLoaders();

    /**
     * 将加载器按广告键存入。
     *
     * @param adKey  广告键
     * @param loader 广告加载器
     */
    void putLoader(String adKey, AdLoader loader);

    /**
     * 收集指定广告键的加载器。
     *
     * @param adKey     广告键
     * @param inherited 是否区分继承的加载器
     * @return 加载器集合
     */
    Set<PrioritizedLoader> collectLoaders(String adKey, boolean inherited);
}
