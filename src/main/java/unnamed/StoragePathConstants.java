/*
 * Holds storage-related string constants and builds the app's directory paths on external storage.
 * The segments rootPath, filesPath, packagePath and cachePath are joined onto externalRoot when
 * StoragePaths is initialised, giving baseDir and the files, package and cache directories under
 * it. Code that reads these fields before initStorage runs sees paths under the shared external
 * storage root. On Android 11 or later, for apps targeting that level without all-files access,
 * initStorage swaps the root for a documents directory from FileUtils2 and rebuilds each derived
 * path. The two nested interfaces only group further string constants.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

public interface StoragePathConstants {

    /**
     * Segments placed under baseDir; packagePath is appended straight after the package name, with
     * no separator between them.
     */
    String rootPath = StringCipher.encode("");

    String filesPath = StringCipher.encode("");

    String packagePath = StringCipher.encode("");

    String cachePath = StringCipher.encode("");

    String separator = Constants.SEPARATOR;


    /**
     * These constants play no part in building the paths; each is computed when the interface is
     * first initialised.
     */
    interface StringConstantsA {
        String constantA01 = StringCipher.encode("");
        String constantA02 = StringCipher.encode("");
        String constantA03 = StringCipher.encode("");

        String constantA04 = StringCipher.encode("");

        String constantA05 = StringCipher.encode("");
        String constantA06 = StringCipher.encode("");
        String constantA07 = StringCipher.encode("");

        String constantA08 = StringCipher.encode("");
        String constantA09 = StringCipher.encode("");
        String constantA10 = StringCipher.encode("");

        String constantA11 = StringCipher.encode("");
        String constantA12 = StringCipher.encode("");

        String constantA13 = StringCipher.encode("");

        String constantA14 = StringCipher.encode("");
        String constantA15 = StringCipher.encode("");
        String constantA16 = StringCipher.encode("");
        String constantA17 = StringCipher.encode("");
        String constantA18 = StringCipher.encode("");
        String constantA19 = StringCipher.encode("");
        String constantA20 = StringCipher.encode("");

        String constantA21 = StringCipher.encode("");
        String constantA22 = StringCipher.encode("");
        String constantA23 = StringCipher.encode("");
        String constantA24 = StringCipher.encode("");
        String constantA25 = StringCipher.encode("");

        String constantA26 = StringCipher.encode("");
        String constantA27 = StringCipher.encode("");
        String constantA28 = StringCipher.encode("");


    }

    interface StringConstantsB {
        String constantB01 = StringCipher.encode("");
        String constantB02 = StringCipher.encode("");
        String constantB03 = StringCipher.encode("");
        String constantB04 = StringCipher.encode("");
        String constantB05 = StringCipher.encode("");
        String constantB06 = StringCipher.encode("");
        String constantB07 = StringCipher.encode("");


        String constantB08 = StringCipher.encode("");
        String constantB09 = StringCipher.encode("");
        String constantB10 = StringCipher.encode("");
        String constantB11 = StringCipher.encode("");
    }

    class StoragePaths {

        /**
         * Static and non-final so initStorage can replace it; the field initialisers below read it
         * once, at class initialisation, to seed every derived path.
         */
        public static String externalRoot = Environment.getExternalStorageDirectory().getPath();

        /**
         * 程序根目录
         */
        public static String baseDir = externalRoot + separator + rootPath;

        /**
         * app 放置文件顶级目录
         */
        public static String filesDir = (baseDir + separator + filesPath);

        /**
         * 包名相关目录
         */
        public static String packageDir = baseDir + separator + AppUtils.getAppPackageName() + packagePath;
        /**
         * app 缓存相关目录
         */
        public static String cacheDir = baseDir + separator + cachePath;


        /**
         * TargetApi only quiets lint about the level-R calls; the runtime check below is what
         * actually guards them.
         */
        @TargetApi(Build.VERSION_CODES.R)
        public static void initStorage(Context context) {
            // Both conditions must hold: the device must run Android 11 or later and the app must
            // target that level; otherwise the default paths stay.
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Without all-files access on Android 11+, relocate the paths under the documents directory
                if (!Environment.isExternalStorageManager()) {
                    // The root is replaced first because every path rebuilt below derives from it,
                    // e.g. cacheDir becomes the documents directory + separator + rootPath +
                    // separator + cachePath.
                    externalRoot = FileUtils2.getExternalOrInternalDir(context, Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                    baseDir = externalRoot + separator + rootPath;
                    filesDir = (baseDir + separator + filesPath);
                    // Uses the same formula as the field initialiser, so packagePath again follows
                    // the package name with no separator.
                    packageDir = baseDir + separator + AppUtils.getAppPackageName() + packagePath;
                    cacheDir = baseDir + separator + cachePath;
                }
            }
        }

    }
}
