/*
 * Lookups return a sealed result holding either a binary class or raw file bytes. getKotlinClass
 * gives the class for the class case and null for the byte-content case.
 */
package unnamed

interface KotlinClassFinder : ClassFinderSource {
    fun findKotlinClassOrContent(key: RuleKey): FindResult?
    fun findKotlinClass(request: AdRequest): FindResult?

    sealed class FindResult {
        class FileContentResult(private val fileBytes: ByteArray) : FindResult() {
            fun getFileBytes() = fileBytes
        }

        class KotlinClassResult(
            private val kotlinJvmBinaryClass: KotlinJvmBinaryClass,
            private val fileContent: ByteArray? = null
        ) : FindResult() {
            fun getBinaryClass() = kotlinJvmBinaryClass
        }

        fun getKotlinClass(): KotlinJvmBinaryClass? = (this as? KotlinClassResult)?.getBinaryClass()
    }
}
