package unnamed

/** The filing (record) numbers shown at the bottom of the "mine" page: one for the test account, one otherwise. */
object CaseNumbers {
    @JvmStatic
    fun testCaseNumber(): String = StringCipher.decode("")

    @JvmStatic
    fun defaultCaseNumber(): String = StringCipher.decode("")

    @JvmStatic
    fun getGuestCaseNumber(): String = testCaseNumber()

    @JvmStatic
    fun getUserCaseNumber(): String = defaultCaseNumber()
}
