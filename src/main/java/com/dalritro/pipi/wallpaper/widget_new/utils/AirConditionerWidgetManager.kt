/*
 * Keeps the air-conditioner widget's state as JSON in the global SPUtils preferences, not in
 * widget config, behind a lazily created singleton. Each public action loads the current state and
 * passes it to a transform that returns a copy. Only when that transform returns a new state does
 * the action save it and post it on the default EventBus for listeners to redraw. Transforms
 * return null when the unit is off or a limit is reached, so those taps change and post nothing;
 * toggling power is the only action that works while off.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import org.greenrobot.eventbus.EventBus
import unnamed.StringCipher

/**
 *  空调组件状态管理
 *  状态不存入配置,存在全局pref
 */
class AirConditionerWidgetManager private constructor() {
    companion object {
        private val stateKey = "".StringCipher()

        /**
         * SYNCHRONIZED lazy makes concurrent first accesses share one instance.
         */
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AirConditionerWidgetManager() }

        val instance get() = instanceLazy

        const val MODE_COOL = 1
        const val MODE_HEAT = 2
        const val MODE_AUTO = 2
        const val WIND_SPEED_MIN = 1
        const val WIND_SPEED_MAX = 3
    }

    fun loadState(): AirConditionerWidgetState {
        // An empty string means nothing has been saved yet, so a state from the no-arg constructor
        // is returned.
        val stateJson = SPUtils.getInstance().getString(stateKey, "")
        if (stateJson.isEmpty()) {
            return AirConditionerWidgetState()
        } else {
            return GsonUtils.fromJson(stateJson, AirConditionerWidgetState::class.java)
        }
    }

    private fun postStateChange(state: AirConditionerWidgetState) {
        EventBus.getDefault().post(state)
    }

    /**
     * Saving before posting means a subscriber that calls loadState on the event reads the new
     * state.
     */
    private fun saveAndPost(state: AirConditionerWidgetState) {
        SPUtils.getInstance().put(stateKey, GsonUtils.toJson(state))
        postStateChange(state)
    }


    /**
     * withPowerToggled never returns null, so every call saves and posts.
     */
    fun togglePower() {
        withPowerToggled(loadState())
            .let {
                saveAndPost(it)
            }
    }

    /**
     * 温度加
     */
    fun increaseTemperature() {
        increasedTemperature(loadState())?.let {
            saveAndPost(it)
        }
    }

    /**
     * 温度减
     */
    fun decreaseTemperature() {
        decreasedTemperature(loadState())?.let {
            saveAndPost(it)
        }
    }

    /**
     * 切换模式
     */
    fun switchMode() {
        withModeSwitched(loadState())
            ?.let {
                saveAndPost(it)
            }
    }

    /**
     * 风向
     */
    fun toggleWindDirection() {
        withWindDirectionToggled(loadState())?.let {
            saveAndPost(it)
        }
    }

    /**
     * 风速
     */
    fun cycleWindSpeed() {
        cycledWindSpeed(loadState())?.let {
            saveAndPost(it)
        }
    }


    fun withPowerToggled(state: AirConditionerWidgetState): AirConditionerWidgetState {
        return state.copy(
            state = !state.state
        )
    }

    fun increasedTemperature(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // Temperature stays within 16..30 in steps of 1: at 30 an increase returns null and
        // nothing is saved; at 29 it becomes 30.
        if (state.temperature >= 30) return null
        return state.copy(temperature = state.temperature + 1)
    }

    fun decreasedTemperature(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        if (state.temperature <= 16) return null
        return state.copy(temperature = state.temperature - 1)
    }

    fun withModeSwitched(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        return state.copy(
            mode = when (state.mode) {
                // Cool goes to heat, and every other value, including heat, goes back to cool, so
                // the mode alternates between the two.
                MODE_COOL -> MODE_HEAT
                else -> MODE_COOL
            }
        )
    }

    fun withWindDirectionToggled(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        return state.copy(
            windDirection = when (state.windDirection) {
                // Direction alternates between 1 and 0; any value other than 1 becomes 1.
                1 -> 0
                else -> 1
            }
        )
    }

    fun cycledWindSpeed(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        return state.copy(
            windSpeed = when (state.windSpeed) {
                // Speed steps up by one and wraps from WIND_SPEED_MAX back to WIND_SPEED_MIN:
                // 1→2→3→1. Only the max value wraps, so a stored 0 becomes 1.
                WIND_SPEED_MAX -> WIND_SPEED_MIN
                else -> state.windSpeed + 1
            }
        )
    }

}
