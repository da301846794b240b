/*
 * Sets up the Umeng SDK from the settings in AccountHolder. preInit may be called first, and init
 * runs once per process because of the initialized flag.
 */
package unnamed

import com.umeng.commonsdk.UMConfigure

/**
 * 友盟初始化
 */
object UmengInitializer{

    private var initialized = false
    fun init(){
        if (initialized){
            return
        }
        AccountHolder.run {
            UMConfigure.setLogEnabled(isLogEnabled)
            UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret)
        }
        // The flag is set only after both calls return, so an init that throws can be tried again.
        initialized = true
    }

    fun preInit(){
        AccountHolder.run {
            UMConfigure.preInit(context, appKey,channel)
            UMConfigure.setLogEnabled(isLogEnabled)
        }
    }

}
