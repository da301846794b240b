package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.RemoteViews
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetTransitAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AirConditionerWidget(widgetId: Int, app: ConfigItemEntity) : WidgetAdapter(widgetId, app) {

    private var appContext: Context? = null

    private fun bindActionButton(remoteViews: RemoteViews, viewId: Int, action: String) {
        val ctx = appContext!!
        val intent = Intent(ctx, AppWidget22Provider::class.java)
        intent.putExtra(StringCipher.encode(""), widgetId)
        intent.putExtra(stateExtraKey, action)
        intent.action = widgetAction
        remoteViews.setOnClickPendingIntent(
            viewId,
            PendingIntent.getBroadcast(ctx, viewId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    // Shows the cold or hot effect when the power is on and an air conditioner widget has effects enabled
    private fun playEffectSound(ctx: Context) {
        val state = AirConditionerWidgetManager.instance.loadState()
        if (!state.state) {
            return
        }
        val configEntity = run {
            for (item in AppWidgetDatabase.getInstance().configDao.queryByType(WidgetType.Creativity_AirConditioner_42.code)) {
                val config = item.parseConfig(AirConditionerConfig::class.java)
                if (config?.effect == true) {
                    return@run item
                }
            }
            null
        }
        if (configEntity != null) {
            val effectName = if (state.mode == 1)
                SpecialEffects.Cold.effectName
            else
                SpecialEffects.Hot.effectName
            DesktopAudioOverlay.requestOverlayAndShowEffect(ctx, effectName)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAirConditionerWidgetStateChange(event: AirConditionerWidgetState) {
        renderWidget(event)
    }

    private fun renderWidget(state: AirConditionerWidgetState) {
        val ctx = appContext ?: return
        val rootView = LayoutInflater.from(ctx).inflate(R.layout.view_widget_creativity_air_conditioner_control_preview, null)
        val creativityConfig = configItem.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.createDefault(configItem.code)
        val controlView: AirConditionerControlView = rootView.findViewById(R.id.controlView)
        controlView.updateState(state)
        controlView.updateBackground(creativityConfig.backgroundColor)
        controlView.updateBackgroundAlpha(creativityConfig.alpha)
        val remoteViews = createRemoteViews(ctx, R.layout.view_widget_creativity_air_conditioner_control_input)
        remoteViews.setImageViewBitmap(R.id.bg, WidgetUtils.captureViewBitmap(rootView, configItem))
        bindActionButton(remoteViews, R.id.ivState, stateAction)
        bindActionButton(remoteViews, R.id.ivMode, modeAction)
        bindActionButton(remoteViews, R.id.ivAdd, addAction)
        bindActionButton(remoteViews, R.id.ivReduce, reduceAction)
        bindActionButton(remoteViews, R.id.ivSpeed, speedAction)
        bindActionButton(remoteViews, R.id.ivSweep, sweepAction)
        val editIntent = WidgetTransitAct.buildIntent(ctx, widgetId, configItem)
        val editPI = PendingIntent.getActivity(ctx, widgetId + 1000, editIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.rootView, editPI)
        val mAppWidgetManager = AppWidgetManager.getInstance(ctx)
        mAppWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    override fun handleIntent(context: Context, intent: Intent) {
        super.handleIntent(context, intent)
        if (intent.getIntExtra(StringCipher.encode(""), -1) != widgetId) {
            return
        }
        val action = intent.action ?: return
        if (action == widgetAction) {
            val type = intent.getStringExtra(stateExtraKey) ?: return
            when (type) {
                stateAction -> {
                    AirConditionerWidgetManager.instance.togglePower()
                    playEffectSound(context)
                }
                modeAction -> AirConditionerWidgetManager.instance.switchMode()
                addAction -> AirConditionerWidgetManager.instance.increaseTemperature()
                reduceAction -> AirConditionerWidgetManager.instance.decreaseTemperature()
                speedAction -> AirConditionerWidgetManager.instance.cycleWindSpeed()
                sweepAction -> AirConditionerWidgetManager.instance.toggleWindDirection()
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, variable: WidgetUpdateParams, app: ConfigItemEntity) {
        appContext = context
        val state = AirConditionerWidgetManager.instance.loadState()
        renderWidget(state)
    }

    companion object {
        @JvmField
        val widgetAction = StringCipher.encode("")
        @JvmField
        val stateExtraKey = StringCipher.encode("")
        @JvmField
        val stateAction = StringCipher.encode("")
        @JvmField
        val modeAction = StringCipher.encode("")
        @JvmField
        val speedAction = StringCipher.encode("")
        @JvmField
        val addAction = StringCipher.encode("")
        @JvmField
        val reduceAction = StringCipher.encode("")
        @JvmField
        val sweepAction = StringCipher.encode("")
    }
}
