/*
 * Shared entry point that creates service instances through one ServiceCreator, first making sure
 * a NetConfig is in place.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import kotlin.reflect.KClass
import unnamed.DefaultServiceCreator
import unnamed.NetConfig
import unnamed.ServiceCreator

object Net {

    private var serviceCreatorField: ServiceCreator? = null

    lateinit var config: NetConfig

    val serviceCreator: ServiceCreator
        get() {
            // The first read creates a DefaultServiceCreator, and later reads reuse it.
            if (serviceCreatorField == null) {
                serviceCreatorField = DefaultServiceCreator()
            }
            return serviceCreatorField!!
        }

    fun <T : Any> create(w: KClass<T>): T {
        // When no config has been assigned, an empty-block default is used, so create never reads
        // the lateinit unset.
        if (!::config.isInitialized) {
            config = NetConfig.create { }
        }
        return serviceCreator.create(w)
    }

}
