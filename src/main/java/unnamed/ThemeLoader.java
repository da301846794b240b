/*
 * Builds a ThemeData from a render object and a themes-list entry. Display settings are copied
 * from the render object, and up to six byte arrays are read from file paths derived from the
 * theme file path. Callers then query the three layer slots and three extra slots by index through
 * the has and get methods.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;

import java.io.File;
import java.io.FileInputStream;

public class ThemeLoader {
    /**
     * Slots 0, 1 and 2 of layers and extras hold the base, mid and top data set by the matching
     * setters.
     */
    public static class ThemeData {
        public final byte[][] layers = new byte[3][];
        public final byte[][] extras = new byte[3][];
        public String themeFile;
        public float[] gyro;
        public boolean fullscreen, flipped, original;
        public int depth;

        public ThemeData(ThemeLoader loader) {}

        /**
         * Returns null when the file does not exist or when any exception occurs, printing the
         * stack trace in that case. Otherwise the array is sized to the file's length.
         */
        public static byte[] readFile(String path) {
            byte[] bytes = null;
            try {
                var file = new File(path);
                if (file.exists()) {
                    var is = new FileInputStream(file);
                    bytes = new byte[(int) file.length()];
                    is.read(bytes);
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bytes;
        }

        /**
         * Any Throwable is caught and printed, and the partly filled object is still returned. For
         * example, a null gyro array stops the method at the first setter, so every later field
         * keeps its default value.
         */
        public static ThemeData fromObjects(RenderObject renderObject, ThemesListObject themesListObject) {
            final var themeData = new ThemeData();
            try {
                // Cloning gives this ThemeData its own array, so later writes to renderObject.gyro
                // do not reach it.
                themeData.setGyro(renderObject.gyro.clone());
                themeData.setFullscreen(renderObject.fm);
                themeData.setMirrored(renderObject.mb);
                // Each path comes from realThemeFile through its own string replacement; a file
                // that is missing or unreadable leaves that slot null.
                var baseLayer = readFile(themesListObject.realThemeFile.replace(StringCipher.encode(""), StringCipher.encode("")));
                var midLayer = readFile(themesListObject.realThemeFile.replace(StringCipher.encode(""), StringCipher.encode("")));
                var topLayer = readFile(themesListObject.realThemeFile.replace(StringCipher.encode(""), StringCipher.encode("")));
                var extraBase = readFile(themesListObject.realThemeFile.replace(StringCipher.encode(""), StringCipher.encode("")));
                var extraMid = readFile(themesListObject.realThemeFile.replace(StringCipher.encode(""), StringCipher.encode("")));
                var extraTop = readFile(themesListObject.realThemeFile.replace(StringCipher.encode(""), StringCipher.encode("")));
                themeData.setOriginal(renderObject.original);
                themeData.setDepth(renderObject.depth);
                themeData.setThemeFile(themesListObject.realThemeFile);
                // All slots are filled only after every read and replace call has succeeded, so an
                // exception thrown during path building leaves all six slots null.
                themeData.setBaseLayer(baseLayer);
                themeData.setMidLayer(midLayer);
                themeData.setTopLayer(topLayer);
                themeData.setExtraBase(extraBase);
                themeData.setExtraMid(extraMid);
                themeData.setExtraTop(extraTop);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return themeData;
        }

        /**
         * Can return null; check hasLayer first. An index outside 0 to 2 throws.
         */
        public byte[] getLayer(int i) {
            return layers[i];
        }

        /**
         * False for both a null array and an empty array.
         */
        public boolean hasLayer(int i) {
            return layers[i] != null && layers[i].length > 0;
        }

        public boolean hasExtra(int i) {
            return extras[i] != null && extras[i].length > 0;
        }

        public byte[] getExtra(int i) {
            return extras[i];
        }

        public float[] getGyro() {
            return gyro;
        }

        public void setDepth(int depth) {
            this.depth = depth;
        }

        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
        }

        /**
         * Stores the value in the field named flipped.
         */
        public void setMirrored(boolean mirrored) {
            this.flipped = mirrored;
        }

        public void setOriginal(boolean original) {
            this.original = original;
        }

        public void setThemeFile(String themeFile) {
            this.themeFile = themeFile;
        }

        public void setGyro(float[] objects) {
            this.gyro = objects;
        }

        public void setBaseLayer(byte[] bytes) {
            layers[0] = bytes;
        }

        public void setMidLayer(byte[] bytes) {
            layers[1] = bytes;
        }

        public void setTopLayer(byte[] bytes) {
            layers[2] = bytes;
        }

        public void setExtraBase(byte[] bytes) {
            extras[0] = bytes;
        }

        public void setExtraMid(byte[] bytes) {
            extras[1] = bytes;
        }

        public void setExtraTop(byte[] bytes) {
            extras[2] = bytes;
        }

        /**
         * Used by fromObjects; all fields start at their defaults and every slot starts null.
         */
        public ThemeData() {}
    }
}
