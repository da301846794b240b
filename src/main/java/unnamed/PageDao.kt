package unnamed

import androidx.room.Dao
import androidx.room.Query

/**
 * 我的小组件配置表
 */
@Dao
abstract class PageDao : BaseDao<ConfigItemEntity>() {

    @Query("select * from ConfigItemEntity where id = :id")
    abstract fun findById(id: Int): ConfigItemEntity?

    @Query("select * from ConfigItemEntity where id = :id")
    abstract fun findConfigById(id: Int): ConfigItemEntity?

    @Query("select * from ConfigItemEntity where id = :id")
    abstract fun getById(id: Int): ConfigItemEntity?

    /**
     * 查找与传入配置对应的已保存记录
     */
    fun findMatch(item: ConfigItemEntity): ConfigItemEntity? {
        return findById(item.id)
    }

    @Query("select * from ConfigItemEntity where category = :category order by id desc")
    abstract fun queryByCategory(category: String): List<ConfigItemEntity>

    @Query("select * from ConfigItemEntity where code = :code order by id desc")
    abstract fun queryByCode(code: String): List<ConfigItemEntity>

    @Query("select * from ConfigItemEntity where code = :type order by id desc")
    abstract fun queryByType(type: String): List<ConfigItemEntity>

    @Query("select * from ConfigItemEntity where code in (:codes)")
    abstract fun findByCodes(codes: List<String>): List<ConfigItemEntity>

    @Query("delete from ConfigItemEntity where id = :id")
    abstract fun deleteById(id: Int)

    @Query("update ConfigItemEntity set config = :config where id = :id")
    abstract fun updateConfig(id: Int, config: String)

    @Query("update ConfigItemEntity set config = :app where id = :id")
    abstract fun updateApp(id: Int, app: String)
}
