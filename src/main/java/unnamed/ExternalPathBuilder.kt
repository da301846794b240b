package unnamed

import android.content.Context
import java.io.File

object ExternalPathBuilder {
    private fun getExternalDirPath(context: Context): String {
        // The argument selects a type-specific subfolder of the app's external files directory,
        // not the directory root.
        return (context.getExternalFilesDir(StringCipher.deobfuscate(""))
            ?.absolutePath + "")
    }

    fun getPathForName(context: Context, name: String): String {
        return (getExternalDirPath(context)
            + File.separator
            + StringCipher.deobfuscate("")
            + File.separator
            + StringCipher.deobfuscate("")
            + name + StringCipher.deobfuscate(""))
    }

    fun getPathForNameAndSuffix(context: Context, name: String, suffix: String): String {
        return (getExternalDirPath(context)
            + File.separator
            + StringCipher.deobfuscate("")
            + File.separator
            + StringCipher.deobfuscate("")
            + name + "_" + suffix
            + StringCipher.deobfuscate(""))
    }

    /**
     * Builds the same layout as getPathForNameAndSuffix. For example, name "log" and tag "2" give
     * "log_2" followed by the ending.
     */
    fun getPathForNameAndTag(context: Context, name: String, tag: String): String {
        return (getExternalDirPath(context)
            + File.separator
            + StringCipher.deobfuscate("")
            + File.separator
            + StringCipher.deobfuscate("")
            + name + "_" + tag
            + StringCipher.deobfuscate(""))
    }

    fun getSubPath(context: Context, name: String): String {
        return (getExternalDirPath(context)
            + File.separator
            + StringCipher.deobfuscate("")
            + File.separator
            + StringCipher.deobfuscate("")
            + name + StringCipher.deobfuscate(""))
    }

    fun getFilePath(context: Context, name: String): String {
        return (getExternalDirPath(context)
            + File.separator
            + StringCipher.deobfuscate("")
            + File.separator
            + StringCipher.deobfuscate("")
            + name + StringCipher.deobfuscate(""))
    }

    fun getAltPath(context: Context, name: String): String {
        return (getExternalDirPath(context)
            + File.separator
            + StringCipher.deobfuscate("")
            + File.separator
            + StringCipher.deobfuscate("")
            + name + StringCipher.deobfuscate(""))
    }
}
