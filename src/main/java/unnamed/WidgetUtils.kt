package unnamed

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.UriUtils
import com.luck.picture.lib.entity.LocalMedia
import com.aldara.aestheticism.R
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget.WidgetFragment

import java.io.File
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min

object WidgetUtils {

    private fun extractVersion(text: String): String {
        val matcher = java.util.regex.Pattern.compile(StringCipher.encode("")).matcher(text)
        if (!matcher.find()) return ""
        return matcher.group(1)?.split(Regex(StringCipher.encode("")))?.firstOrNull() ?: ""
    }

    private fun startCrop(
        widthRatio: Float, heightRatio: Float,
        fragment: Fragment?, source: Uri?, output: Uri?,
        selectionPaths: ArrayList<String>?, requestCode: Int
    ) {
        if (fragment == null) return
        if (source == null) return
        if (output == null) return
        val options = CropOptions.of(source, output, selectionPaths).apply {
            setAspectRatioOptions(CropOptions.AspectRatioOption().apply {
                addAspectRatio(0, AspectRatio("${widthRatio.toInt()}:${heightRatio.toInt()}", widthRatio, heightRatio))
            })
            setImageLoader(object : ImageLoader {
                override fun loadInto(context: Context?, path: String?, targetView: ImageView?) {
                    if (context == null) return
                    if (path == null) return
                    if (targetView == null) return
                    ImageLoader2
                        .with(context)
                        .load(path)
                        .into(targetView)
                }

                override fun loadBitmap(
                    context: Context?,
                    source: Uri?,
                    maxWidth: Int,
                    maxHeight: Int,
                    callback: ImageLoader.BitmapCallback<Bitmap>?
                ) {
                }
            })
        }
        options.start(fragment.requireContext(), fragment, requestCode)
    }

    // 通过反射读取一个值并与期望值比较
    private fun hasSystemPropertyFlag(): Boolean {
        var result = false
        try {
            val buildClass = Class.forName(StringCipher.encode(""))
            val getMethod = buildClass.getMethod(StringCipher.encode(""))
            val value = getMethod.invoke(buildClass)
            result = StringCipher.encode("") == value
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun getSystemProperty(): String {
        try {
            val buildClass = Class.forName(StringCipher.encode(""))
            val getMethod = buildClass.getMethod(StringCipher.encode(""))
            val value = getMethod.invoke(buildClass)
            if (value == null) {
                throw NullPointerException(StringCipher.encode(""))
            } else {
                return value as String
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun getDefaultUriIntent(): Intent? {
        // 获取默认Uri处理程序的包名
        val defaultHandler = resolvePackageName(Intent(StringCipher.encode(""), Uri.parse(StringCipher.encode(""))))

        return if (defaultHandler.isNotEmpty()) {
            getShortcutIntent(defaultHandler)
        } else {
            null
        }
    }

    /**
     * 根据图片路径或内容uri设置图片
     */
    fun setImageFromPath(uri: String, imgView: ImageView): Boolean {
        val result = try {
            val bitmap = if (uri.startsWith(StringCipher.encode(""))) {
                BitmapFactory.decodeFile(UriUtils.uri2File(Uri.parse(uri)).path)
            } else {
                BitmapFactory.decodeFile(uri)
            }
            imgView.setImageBitmap(bitmap)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        return result
    }

    fun captureView(target: View): Bitmap {
        val screen = ViewRenderer.render(target)

        return screen
    }

    fun getDefaultActivityIntent(): Intent? {
        // 获取处理该意图的默认应用包名
        val defaultBrowser = resolvePackageName(Intent(StringCipher.encode("")))

        return if (defaultBrowser.isNotEmpty()) {
            getShortcutIntent(defaultBrowser)
        } else {
            null
        }
    }

    fun buildBrowseIntent(): Intent = Intent(StringCipher.encode(""), Uri.parse(StringCipher.encode("")))

    fun buildViewIntentForUri(): Intent = Intent(StringCipher.encode(""), Uri.parse(StringCipher.encode("")))

    fun dayOfWeek(): String {
        return when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> StringCipher.encode("")
            Calendar.TUESDAY -> StringCipher.encode("")
            Calendar.WEDNESDAY -> StringCipher.encode("")
            Calendar.THURSDAY -> StringCipher.encode("")
            Calendar.FRIDAY -> StringCipher.encode("")
            Calendar.SATURDAY -> StringCipher.encode("")
            Calendar.SUNDAY -> StringCipher.encode("")
            else -> ""
        }
    }

    fun monthDescription(month: Int): String {
        val map = mapOf(
            Calendar.JANUARY + 1 to StringCipher.encode(""),
            Calendar.FEBRUARY + 1 to StringCipher.encode(""),
            Calendar.MARCH + 1 to StringCipher.encode(""),
            Calendar.APRIL + 1 to StringCipher.encode(""),
            Calendar.MAY + 1 to StringCipher.encode(""),
            Calendar.JUNE + 1 to StringCipher.encode(""),
            Calendar.JULY + 1 to StringCipher.encode(""),
            Calendar.AUGUST + 1 to StringCipher.encode(""),
            Calendar.SEPTEMBER + 1 to StringCipher.encode(""),
            Calendar.OCTOBER + 1 to StringCipher.encode(""),
            Calendar.NOVEMBER + 1 to StringCipher.encode(""),
            Calendar.DECEMBER + 1 to StringCipher.encode("")
        )
        return map[month] ?: ""
    }

    fun buildNewTaskIntent(): Intent =
        Intent(StringCipher.encode("")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun buildNewTaskIntentAlt(): Intent =
        Intent(StringCipher.encode("")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * 将View保存为Bitmap
     * @param view 要保存的View
     * @param width 保存的Bitmap宽度
     * @param height 保存的Bitmap高度
     * @return 保存后的Bitmap
     */
    fun createViewBitmap(view: View, width: Int, height: Int): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * 打开微信小程序
     */
    fun launchMiniProgram() {
        val api = WXAPIFactory.createWXAPI(
            MainApplication.accessor.getAppInstance().applicationContext,
            StringCipher.encode("")
        )
        val req = WXLaunchMiniProgram.Req()
        req.userName = StringCipher.encode("")
        req.miniprogramType = 0
        api.sendReq(req)
    }

    fun getDefaultHomeIntent(): Intent? {
        // 获取处理该意图的默认应用包名
        val defaultHome = resolvePackageName(Intent(StringCipher.encode("")))

        return if (defaultHome.isNotEmpty()) {
            getShortcutIntent(defaultHome)
        } else {
            null
        }
    }

    fun getUriHandlerIntent(): Intent? {
        // 获取处理该意图的默认应用包名
        val defaultHome = resolvePackageName(Intent(StringCipher.encode(""), Uri.parse(StringCipher.encode(""))))

        return if (defaultHome.isNotEmpty()) {
            getShortcutIntent(defaultHome)
        } else {
            null
        }
    }

    /**
     * 获取画廊的意图
     */
    fun getGalleryIntent(): Intent? {
        val defaultGallery = resolvePackageName(Intent(StringCipher.encode(""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI))

        return if (defaultGallery.isNotEmpty()) {
            getShortcutIntent(defaultGallery)
        } else {
            null
        }
    }

    /**
     * 获取指定组件的意图
     */
    fun buildComponentIntent(): Intent {
        val intent = Intent().apply {
            component = ComponentName(StringCipher.encode(""), StringCipher.encode(""))
            action = StringCipher.encode("")
        }
        return intent
    }

    /**
     * 获取ROM定制版本，目前支持小米、华为、Oppo、Vivo
     */
    fun getRomVersion(): String {
        return when {
            RomUtils.isHuawei() -> {
                if (hasSystemPropertyFlag()) {
                    StringCipher.encode("") + getSystemProperty()
                } else {
                    StringCipher.encode("") + RomUtils.getRomInfo().version
                }
            }
            RomUtils.isXiaomi() -> StringCipher.encode("") + extractVersion(RomUtils.getRomInfo().version)
            RomUtils.isOppo() -> StringCipher.encode("") + RomUtils.getRomInfo().version
            RomUtils.isVivo() -> RomUtils.getRomInfo().version
            else -> ""
        }
    }

    /**
     * 获取本月已过去的百分比
     */
    fun getMonthProgress(): Float {
        val count = Calendar.getInstance()
        val current = count.get(Calendar.DAY_OF_MONTH)
        val total = count.getActualMaximum(Calendar.DAY_OF_MONTH)
        return current.toFloat() / total * 100
    }

    fun buildLaunchIntent(): Intent {
        return Intent(StringCipher.encode(""))
            .setPackage(StringCipher.encode(""))
            .setAction(StringCipher.encode(""))
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(StringCipher.encode(""), StringCipher.encode(""))
    }

    @SuppressLint("WrongConstant")
    fun buildSettingsIntent(): Intent {
        return Intent(StringCipher.encode(""))
            .setComponent(
                ComponentName(
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            ).putExtra(StringCipher.encode(""), true)
            .setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
    }

    /**
     * 获取启动器的意图
     */
    fun buildLauncherIntent(): Intent {
        return Intent(StringCipher.encode("")).apply {
            addCategory(StringCipher.encode(""))
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(StringCipher.encode(""), WidgetFragment::class.java.name)
            component = ComponentName(MainApplication.accessor.getAppInstance().applicationContext.packageName, MyLauncherActivity::class.java.name)
        }
    }

    fun applyAlpha(ratio: Float, color: Int): Int {
        val alpha = min(255, max(0, (ratio * 255).toInt()))
        return (alpha shl 24) + (color and 0x00FFFFFF)
    }

    fun pickImages(context: Context, maxCount: Int, widthRatio: Float, heightRatio: Float, listener: PathsCallback) {
        MediaPicker.create(context)
            .setMediaType(MediaTypeProvider.ofImage())
            .setMaxCount(maxCount)
            .setCameraEnabled(false)
            .setImageOnly(true)
            .setMinFileSize(20 * 1024L)
            .setGridColumns(if (maxCount == 1) 1 else 2)
            .setImageEngine(ImageLoaderProvider.getEngine())
            .setCropListener { fragment, source, output, dataSource, requestCode ->
                startCrop(widthRatio, heightRatio, fragment, source, output, dataSource, requestCode)
            }
            .forResult(object : MediaPickCallback<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    if (result == null) return
                    val pathList = result.mapTo(ArrayList(result.size)) { media ->
                        media.getAvailablePath()
                    }
                    val filteredPathList =
                        pathList.filterTo(ArrayList()) { it.isNotEmpty() }
                    listener.onPathsSelected(filteredPathList)
                }

                override fun onCancel() {
                }

            })
    }

    /**
     * 递归收集View中的TextView，返回非ViewGroup子View的数量
     */
    fun collectTextViews(view: View?, textViews: MutableList<TextView>): Int {
        if (view == null) return 0
        if (view !is ViewGroup) {
            if (view is TextView) {
                textViews.add(view)
            }
            return 1
        }
        var count = 0
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is ViewGroup) {
                count += collectTextViews(child, textViews)
            } else {
                if (child is TextView) {
                    textViews.add(child)
                }
                count++
            }
        }
        return count
    }

    /**
     * 获取小部件的尺寸
     */
    fun getWidgetSize(context: Context, category: String): IntArray {
        return WidgetSizeHelper.getSizeDimens(context, category)
    }

    fun getWidgetSizeForWidget(context: Context, vm: ConfigItemEntity): IntArray {
        return getWidgetSize(context, vm.category)
    }

    fun createWidgetLayoutParams(context: Context, category: String): ViewGroup.LayoutParams {
        val size = getWidgetSize(context, category)
        return ViewGroup.LayoutParams(size[0], size[1])
    }

    fun createLayoutParams(context: Context, vm: ConfigItemEntity): ViewGroup.LayoutParams {
        val size = getWidgetSizeForWidget(context, vm)
        return ViewGroup.LayoutParams(size[0], size[1])
    }

    fun isPinWidgetSupported(): Boolean {
        val widgetManager = AppWidgetManager.getInstance(MainApplication.accessor.getAppInstance())
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && (RomUtils.isHuawei() || RomUtils.isOppo() || StringCipher.encode("") == RomUtils.getRomInfo().name)
            && widgetManager.isRequestPinAppWidgetSupported
    }

    interface PathsCallback {
        fun onPathsSelected(paths: List<String>)
    }

    fun buildViewIntent(): Intent = Intent(StringCipher.encode(""), Uri.parse(StringCipher.encode("")))

    /**
     * 将view居中包裹在一个LinearLayout中。
     */
    fun wrapInLayout(context: Context, view: View): View {
        return LinearLayout(context).apply {
            layoutParams = createWidgetLayoutParams(context, StringCipher.encode(""))
            gravity = Gravity.CENTER
            addView(view)
        }
    }

    fun getGridSpan(vm: ConfigItemEntity, spanCount: Int): Int {
        return when (vm.code) {
            WidgetType.Quick_Start_Grid_22.code -> when (spanCount) {
                2 -> 2
                3 -> 3
                else -> 4
            }
            WidgetType.Quick_Start_Grid_42.code -> when (spanCount) {
                4 -> 1
                5 -> 2
                6 -> 3
                else -> 4
            }
            WidgetType.Quick_Start_Grid_44.code -> when (spanCount) {
                7 -> 7
                else -> 4
            }
            else -> 4
        }
    }

    /**
     * 保存快捷启动应用的图标
     */
    fun saveAppIcon(context: Context, bean: QuickStartAppBean) {
        val bitmap = bean.bitmap ?: return

        val iconPath = ExternalPathBuilder.getSubPath(context, bean.appPackName.replace(StringCipher.encode(""), StringCipher.encode("")))

        // 检查文件是否存在，存在即删除
        if (FileUtils.isFileExists(iconPath)) {
            FileUtils.delete(iconPath)
        }

        // 创建文件
        if (FileUtils.createOrExistsFile(iconPath)) {
            val file = File(iconPath)
            file.outputStream().use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } else {
            Log.d(StringCipher.encode(""), StringCipher.encode("") + iconPath)
        }
    }

    /**
     * 读取快捷启动应用保存的图标
     */
    fun loadAppIcon(context: Context, bean: QuickStartAppBean): Bitmap? {
        val iconPath = ExternalPathBuilder.getSubPath(context, bean.appPackName.replace(StringCipher.encode(""), StringCipher.encode("")))

        return if (File(iconPath).exists()) BitmapFactory.decodeFile(iconPath) else null
    }

    /**
     * 获取能处理该意图的默认应用包名
     */
    fun resolvePackageName(intent: Intent): String {
        val resolveInfo = MainApplication.accessor.getAppInstance().applicationContext.packageManager.resolveActivity(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        return resolveInfo?.activityInfo?.packageName ?: ""
    }

    /**
     * 根据包名构造启动该应用的意图
     */
    fun getShortcutIntent(packageName: String): Intent? {
        val className = ShortcutsManager.getActivityClassName(MainApplication.accessor.getAppInstance().applicationContext, packageName)

        return if (className.isNotEmpty()) {
            Intent(StringCipher.encode("")).apply {
                addCategory(StringCipher.encode(""))
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                component = ComponentName(packageName, className)
            }
        } else {
            null
        }
    }

    /**
     * 获取当前周的天
     */
    fun getWeekDays(): IntArray {
        val days = IntArray(7)
        val calendar = Calendar.getInstance().apply { firstDayOfWeek = Calendar.SUNDAY }

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)

        for (i in 0 until 7) {
            days[i] = calendar.get(Calendar.DATE)
            calendar.add(Calendar.DATE, 1)
        }

        return days
    }

    /**
     * 获取距年底还剩下多少时间
     */
    fun getTimeUntilYearEnd(): IntArray {
        val calendar = Calendar.getInstance()
        val endOfYear = Calendar.getInstance().apply {
            set(calendar.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 59)
            set(Calendar.MILLISECOND, 999)
        }
        val difInMilliseconds = endOfYear.timeInMillis - calendar.timeInMillis

        // 将毫秒转换为天、小时、分钟
        val oneDayInMilliseconds = (1000 * 60 * 60 * 24).toLong()
        val oneHourInMilliseconds = (1000 * 60 * 60).toLong()
        val oneMinuteInMilliseconds = (1000 * 60).toLong()

        val days = difInMilliseconds / oneDayInMilliseconds
        val hours = (difInMilliseconds % oneDayInMilliseconds) / oneHourInMilliseconds
        val minutes = ((difInMilliseconds % oneDayInMilliseconds) % oneHourInMilliseconds) / oneMinuteInMilliseconds

        return intArrayOf(days.toInt(), hours.toInt(), minutes.toInt())
    }

    /**
     * 获取本月剩余天数
     */
    fun getRemainingDaysInMonth(): Int {
        val calendar = Calendar.getInstance()
        val currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - currentDayOfMonth
    }

    fun formatFileSize(fileSize: Long): String {
        val units = arrayOf(
            StringCipher.encode(""),
            StringCipher.encode(""),
            StringCipher.encode(""),
            StringCipher.encode(""),
            StringCipher.encode("")
        )
        var size = fileSize.toDouble()
        var unitIndex = 0

        // 循环计算大小和单位
        while (size >= 1024 && unitIndex < units.size - 1) {
            size /= 1024.0
            unitIndex++
        }

        return String.format(StringCipher.encode(""), size, units[unitIndex])
    }

    fun createRoundedBitmapFromView(
        view: View,
        width: Int,
        height: Int,
        cornerRadius: Float = view.context.resources.getDimensionPixelSize(R.dimen.xv2e).toFloat(),
        alpha: Int = 100
    ): Bitmap {
        val bitmap = createViewBitmap(view, width, height)

        return roundBitmapCorners(bitmap, cornerRadius, alpha)
    }

    /**
     *将Bitmap保存为圆角图像，该方法增加了alpha调优
     * @param srcBitmap 要保存的Bitmap
     * @param radius 圆角的半径
     * @param alpha 需要调优的alpha值, 0 - 100
     */
    fun roundBitmapCorners(srcBitmap: Bitmap, radius: Float, alpha: Int): Bitmap {
        val output = Bitmap.createBitmap(srcBitmap.width, srcBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, srcBitmap.width, srcBitmap.height)
        val rectF = RectF(0f, 0f, srcBitmap.width * 1.0f, srcBitmap.height * 1.0f)

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = 0xff000000.toInt()
        canvas.drawRoundRect(rectF, radius, radius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        paint.alpha = alpha * 255 / 100
        canvas.drawBitmap(srcBitmap, rect, rect, paint)

        return output
    }

    /**
     * 截取View为Bitmap
     */
    fun captureViewBitmap(view: View, vm: ConfigItemEntity): Bitmap {
        val (widthSize, heightSize) = getWidgetSizeForWidget(view.context, vm)

        return createViewBitmap(view, widthSize, heightSize)
    }


    /**
     * 截取View，预览时使用。
     */
    fun captureRoundedView(view: View, vm: ConfigItemEntity, cornerRadius: Float = view.context.resources.getDimensionPixelSize(R.dimen.xv2e).toFloat(), alpha: Int = 100): Bitmap {
        val (widthSize, heightSize) = getWidgetSizeForWidget(view.context, vm)
        val targetBitmap = createViewBitmap(view, widthSize, heightSize)

        return roundBitmapCorners(targetBitmap, cornerRadius, alpha)
    }

    /**
     * 为RemoteViews中的控件设置点击意图
     */
    fun setClickIntent(
        remoteViews: RemoteViews, context: Context, viewId: Int, requestCode: Int, intent: Intent?
    ) {
        if (intent == null) return

        val pendingIntent =
            PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        remoteViews.setOnClickPendingIntent(viewId, pendingIntent)
    }

}
