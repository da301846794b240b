package unnamed

import androidx.room.Insert
import androidx.room.OnConflictStrategy

/**
 * 通用的插入与更新
 */
abstract class BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(item: T): Long

}
