package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SPUtils;

import java.io.File;

/** Key-value store of the app (SPUtils) and the bitmap load/save helpers of the "make" screens. */
public class BitmapStore {

    public static final SPUtils prefs = SPUtils.getInstance();
    public static final SPUtils preferences = prefs;

    public static SPUtils prefs() { return prefs; }
    public static SPUtils getPrefs() { return prefs; }
    public static SPUtils storage() { return prefs; }
    public static SPUtils getStore() { return prefs; }
    public static SPUtils getSpUtils() { return prefs; }

    /** Decodes the file at path. */
    public static Bitmap loadBitmap(Context context, String path) {
        if (path == null || !new File(path).exists()) return null;
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes the file at path, scaled down so its longer side is about maxSize px. */
    public static Bitmap loadBitmap(String path, int maxSize) {
        if (path == null || !new File(path).exists()) return null;
        return ImageUtils.getBitmap(new File(path), maxSize, maxSize);
    }

    /** Saves bitmap as PNG into dir/name; true on success. */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null || dir == null) return false;
        return ImageUtils.save(bitmap, new File(dir, name), Bitmap.CompressFormat.PNG);
    }
}
