/*
 * Holds five immutable configuration values and provides a builder for assembling them. Callers
 * either chain the Builder setters and call build, or pass a block to the companion build, which
 * runs the block against a fresh Builder and constructs the result. Any field not set keeps its
 * Builder default.
 */
package unnamed

class AppConfig3(
    val netMode: Int,
    val prdId: String,
    val prefix: String,
    val umengAppKey: String,
    val umengAppSecret: String
) {

    companion object {
        /**
         * Inline with a receiver lambda, so the block calls the setters directly and their
         * returned Builder is not needed.
         */
        inline fun build(block: Builder.() -> Unit): AppConfig3 {
            val builder = Builder()
            builder.block()
            return builder.build()
        }
    }

    class Builder {
        /**
         * Unset fields default to netMode 1 and to empty strings for the four text fields.
         */
        private var netMode: Int = 1
        private var prdId: String = ""
        private var prefix: String = ""
        private var umengAppKey: String = ""
        private var umengAppSecret: String = ""

        fun setNetMode(value: Int): Builder {
            netMode = value
            return this
        }

        fun setPrdId(value: String): Builder {
            prdId = value
            return this
        }

        fun setPrefix(value: String): Builder {
            prefix = value
            return this
        }

        fun setUmengAppKey(value: String): Builder {
            umengAppKey = value
            return this
        }

        fun setUmengAppSecret(value: String): Builder {
            umengAppSecret = value
            return this
        }

        fun build(): AppConfig3 {
            return AppConfig3(netMode, prdId, prefix, umengAppKey, umengAppSecret)
        }
    }
}
