package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 桌面上的一个小组件：appWidgetId 对应使用的配置 id 与最近更新时间
 */
@Entity(tableName = "DesktopAppWidgetPo")
data class WidgetUpdateParams(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var widgetId: Int = 0,
    @ColumnInfo(name = "myWidgetId")
    var configId: Int = 0,
    @ColumnInfo(name = "updateTime")
    var lastUpdateAt: Long = 0
) {
    val appWidgetId: Int get() = widgetId
}
