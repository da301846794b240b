/*
 * Builds a fixed theme list entry, installed, free and with front and middle layers included, by
 * assigning inherited fields in its constructor.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import unnamed.StringCipher;

public class TestThemeObject extends ThemesListObject {

    public TestThemeObject() {
        backIs4D = false;
        category = 9;
        frontIs4D = true;
        idx = 2122;
        includedFront = true;
        includedMiddle = true;
        keywords = StringCipher.encode("");
        mVersion = 1;
        // Taken from the current clock, so each new instance carries a different upload time.
        uploaded = System.currentTimeMillis();
        middleIs4D = true;
        payed = false;
        status = Status.INSTALLED;
        themeFile =  StringCipher.encode("");
        themeInfo = StringCipher.encode("");
        themeName = StringCipher.encode("");
        tokensCost = 0;
    }
}
