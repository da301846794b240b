/*
 * Supplies rows for a collection app widget through RemoteViewsService: onCreate fills ten text
 * items, getCount reports that fixed count, and getViewAt turns one item into a RemoteViews row
 * whose click fill-in intent carries its position. Ids equal positions and are declared stable,
 * and onDestroy empties the list.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.aldara.aestheticism.R

class WidgetListFactory(mContext:Context ,intent:Intent): RemoteViewsService.RemoteViewsFactory{
    companion object Defaults{
        private const val ITEM_COUNT=10
    }
    private val context =mContext
    private val items=ArrayList<WidgetListItem>()
    private val appWidgetId:Int

    init {
        // Falls back to INVALID_APPWIDGET_ID when the launching intent lacks the extra.
        appWidgetId=intent.getIntExtra(StringCipher.encode(""),AppWidgetManager.INVALID_APPWIDGET_ID)
    }
    /**
     * 有三个重要的回调 onCreate, onDataSetChanged, onDestroy
     */
    /**
     * onCreate 回调中做一些初始化操作
     */
    override fun onCreate() {
        for (i in 0 until ITEM_COUNT){
            // Labels are the index plus '!', so item 3 shows "3!".
            items.add(WidgetListItem("$i!"))
        }
        try {
            Thread.sleep(3000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }
    override fun onDestroy() {
        items.clear()
    }

    override fun onDataSetChanged() {

    }

    override fun getCount(): Int {
        return ITEM_COUNT
    }

    /**
    getViewAt返回的 RemoteViews 会被转换为 View 视图进行显示
     */
    override fun getViewAt(position: Int): RemoteViews {
        val remoteView = RemoteViews(context.packageName, R.layout.test_widget_item)

        // position indexes items directly, so it must lie in 0 until ITEM_COUNT and onCreate must
        // have run.
        remoteView.setTextViewText(R.id.widget_item,items[position].text)

        val extras =  Bundle()
        // The system merges this fill-in intent into the collection's pending-intent template,
        // which tells the click target which row was tapped.
        extras.putInt(StringCipher.encode(""), position)
        val fillInIntent = Intent()
        fillInIntent.putExtras(extras)

        remoteView.setOnClickFillInIntent(R.id.widget_item, fillInIntent)
        return remoteView
    }

    /**
     * 这里可以返回自定义的 loading View，如果返回 null，系统将会使用默认的。
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    /**
     * 这个方法要求返回的是不同布局的数量，而且当 hasStableIds() 返回 true 的时候，返回值需大于0
     */
    override fun getViewTypeCount(): Int {
        return 1//同一个样式
    }

    /**
     * hasStableIds 返回 true 的时候，getItemId 根据 position，返回 item 的唯一 id。
     * ，hasStableIds 返回 false 的时候，getItemId 返回一个默认值即可。

     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
