/*
 * Represents an error type as a value holder whose value cannot be read; create wraps a message
 * that becomes both the produced error type and the toString text.
 */
package unnamed

abstract class ErrorTypeBase() : ValueHolder<Unit>(Unit) {

    override fun getValue(): Unit {
        throw UnsupportedOperationException()
    }

    class MessageErrorType(private val message: String) : ErrorTypeBase() {

        override fun transform(module: ModuleDescriptor): AnnotatedType {
            return ErrorTypeFactory.createErrorType(message)
        }

        override fun toString(): String {
            return message
        }
    }

    companion object {

        fun create(message: String): ErrorTypeBase {
            return MessageErrorType(message)
        }
    }
}
