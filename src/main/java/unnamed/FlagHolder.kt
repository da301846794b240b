package unnamed

// Process-wide boolean flag, exposed through a getter and a setter.
object FlagHolder {
    var enabled: Boolean = false
}
