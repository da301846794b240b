package com.dalritro.pipi.wallpaper.lock.secret

import unnamed.StringCipher

/** The six secret-protection questions of the text lock; [key] is the question shown and stored with the answer. */
enum class IssuesEnum(val key: String) {
    issues_1(StringCipher.encode("")),
    issues_2(StringCipher.encode("")),
    issues_3(StringCipher.encode("")),
    issues_4(StringCipher.encode("")),
    issues_5(StringCipher.encode("")),
    issues_6(StringCipher.encode(""))
}
