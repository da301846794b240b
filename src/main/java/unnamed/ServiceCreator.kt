package unnamed

import kotlin.reflect.KClass

/**
 * Makes the service object of a class for [com.dalritro.pipi.wallpaper.base.net.okhttp.Net.create].
 */
interface ServiceCreator {
    fun <T : Any> create(service: KClass<T>): T
}
