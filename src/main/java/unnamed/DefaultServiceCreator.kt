package unnamed

import kotlin.reflect.KClass

/**
 * Makes a service with the class's no-argument constructor, as the request classes ([ReportTracker],
 * [RequestHelper]) are made.
 */
class DefaultServiceCreator : ServiceCreator {
    override fun <T : Any> create(service: KClass<T>): T = service.java.getDeclaredConstructor().newInstance()
}
