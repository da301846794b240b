/*
 * Room data access for DesktopAppWidgetPo rows mapped to WidgetUpdateParams. It covers lookups, a
 * LiveData observer, deletion and stamping the update time; updateWidgetApp writes through the
 * config DAO and then stamps the time.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Transaction
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

@Dao
abstract class WidgetDao : BaseDao<WidgetUpdateParams>(){

    /**
     * Matches on myWidgetId, whereas findById and observeById match the id column.
     */
    @Query("select * from DesktopAppWidgetPo where myWidgetId in (:ids)")
    abstract fun findByWidgetIds(ids: List<Int>):List<WidgetUpdateParams>

    @Query("select * from DesktopAppWidgetPo")
    abstract fun findAll(): List<WidgetUpdateParams>

    /**
     * The default timestamp is taken at call time when no value is passed.
     */
    @Query("update DesktopAppWidgetPo set updateTime=:updateTime where myWidgetId=:myWidgetId")
    abstract fun updateTime(myWidgetId:Int,updateTime:Long = System.currentTimeMillis())

    /**
     * Runs as a Room transaction; the config app change is written first, then the row's update
     * time.
     */
    @Transaction
    open fun updateWidgetApp(widgetId:Int,app:String){
        var configDao = AppWidgetDatabase.getInstance().configDao
        configDao.updateApp(widgetId,app)
        updateTime(widgetId)
    }

    @Delete
    abstract fun deleteWidget(widget:WidgetUpdateParams)
    /**
     * 根据id查询最新数据
     */
    @Query("select * from DesktopAppWidgetPo where id = :appWidgetId")
    abstract fun observeById(appWidgetId:Int): LiveData<WidgetUpdateParams>
    /**
     * 根据id查询
     */
    @Query("select * from DesktopAppWidgetPo where id = :appWidgetId")
    abstract fun findById(appWidgetId:Int):WidgetUpdateParams?
}
