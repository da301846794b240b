package unnamed;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.List;

/** Access to the cached statistics events (implemented by {@link StatDaoImpl}). */
public interface StatDao {
    void insertAll(List<Stat> stats);

    void insert(Stat stat);

    void deleteAll();

    void deleteByKeys(List<String> keys);

    void deleteByTags(List<String> tags);

    void clearAll();

    void deleteByIds(List<String> ids);

    List<Stat> getAll();

    int count();
}
