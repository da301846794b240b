/*
 * Saves a bitmap, an image file or a video file into the shared DCIM folder, under a subfolder
 * named after the app package. Each public save method branches on the running Android version.
 * Below Q, it writes directly to a file under the public DCIM directory and asks
 * MediaScannerConnection to index it. From Q on, it inserts a MediaStore row built by
 * createImageValues or createVideoValues, streams the content into the returned URI, and then
 * updates that row. Most failures are caught, printed and reported as a false return rather than
 * thrown.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class MediaSaver {

    /**
     * Tag used by every Log.d call in this class.
     */
    private static final String LOG_TAG = StringCipher.encode("");

    /**
     * A null bitmap returns false at once, so a failed decode in saveImage ends here. Otherwise
     * the SDK level picks the legacy file path or the MediaStore path. The legacy path recycles
     * the bitmap afterwards; the MediaStore path leaves it usable.
     */
    public static boolean saveBitmap(Context context, final Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapLegacy(context, bitmap);
        }

        return saveBitmapToMediaStore(context, bitmap);
    }

    /**
     * The path should name an existing video file. Below Q it is copied under its own name into
     * DCIM/<package>; from Q on it is inserted into MediaStore.
     */
    public static boolean saveVideo(Context context, final String path) {
        Log.d(LOG_TAG, StringCipher.encode("") + path
                + StringCipher.encode(""));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return copyVideoLegacy(context, path);
        }

        return saveVideoToMediaStore(context, path);
    }

    /**
     * Does nothing below Q, or when the app targets below Q, which leaves the inserted row without
     * content. Otherwise it copies the whole file into the URI and then deletes the source file,
     * so the caller's file is gone after a successful copy.
     */
    private static void copyToMediaUri(Context context, ContentResolver resolver, File file, Uri uri)
            throws IOException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) {
            return;
        }

        OutputStream fos = resolver.openOutputStream(uri);
        Files.copy(file.toPath(), fos);
        fos.close();
        file.delete();
    }

    /**
     * Treats id as a file path. BitmapFactory.decodeFile returns null when it cannot decode the
     * file, and saveBitmap turns that null into false.
     */
    public static boolean saveImage(Context context, String id) {
        Log.d(LOG_TAG, StringCipher.encode("") + id
                + StringCipher.encode(""));
        try {
            return saveBitmap(context, BitmapFactory.decodeFile(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static boolean saveBitmapToMediaStore(Context context, final Bitmap bitmap) {
        // The current external-storage state, compared with a StringCipher constant, decides
        // between the external and internal image collections.
        Uri uri = Environment.getExternalStorageState().equals(StringCipher.encode("")) ?
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;

        ContentValues values = createImageValues(context);
        Uri uriSavedImage = context.getContentResolver().insert(uri, values);

        // A null insert result means no row exists, so there is nothing to write to or delete.
        if (uriSavedImage == null) {
            return false;
        }

        OutputStream os = null;
        try {
            os = context.getContentResolver().openOutputStream(uriSavedImage);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            values.clear();
            // The same ContentValues object is reused: it is cleared, then one column is set to 0
            // on the row, and this happens only after the JPEG bytes are written.
            values.put(StringCipher.encode(""), 0);
            context.getContentResolver().update(uriSavedImage, values, null, null);
        } catch (Exception e) {
            // Deletes the partly written row so that no row without an image is left in the
            // collection.
            context.getContentResolver().delete(uriSavedImage, null, null);
            e.printStackTrace();
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    private static boolean saveBitmapLegacy(Context context, final Bitmap bitmap) {
        OutputStream os = null;
        boolean isSuccess = false;
        // The file is named by a millisecond timestamp plus a suffix. Two saves in the same
        // millisecond hit the same file, and the second truncates and overwrites the first.
        String fileName = System.currentTimeMillis() + StringCipher.encode("");
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(dir, context.getPackageName() + File.separator + fileName);
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            os = new BufferedOutputStream(new FileOutputStream(file));
            // isSuccess comes only from compress. The bitmap is then recycled, so the caller must
            // not draw it again.
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The scan sits after the try block, so it is requested even when creating or writing the
        // file failed.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{StringCipher.encode("")}
                , (path, uri) -> Log.d(LOG_TAG, StringCipher.encode("") + path + " " + uri));

        return isSuccess;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static ContentValues createImageValues(Context context) {
        ContentValues values = new ContentValues();
        values.put(StringCipher.encode(""), System.currentTimeMillis() + StringCipher.encode(""));
        values.put(StringCipher.encode(""), StringCipher.encode(""));
        values.put(StringCipher.encode(""), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        values.put(StringCipher.encode(""), 1);
        values.put(StringCipher.encode(""), System.currentTimeMillis());
        values.put(StringCipher.encode(""), System.currentTimeMillis());
        values.put(StringCipher.encode(""), System.currentTimeMillis());
        return values;
    }

    /**
     * The DCIM/<package> path is added only from Q on. The file name fills two columns, dateTaken
     * fills three and file.length() fills one; file.length() is 0 for a missing file.
     */
    public static ContentValues createVideoValues(Context context, File file, long dateTaken) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(StringCipher.encode(""), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }
        values.put(StringCipher.encode(""), file.getName());
        values.put(StringCipher.encode(""), file.getName());
        values.put(StringCipher.encode(""), StringCipher.encode(""));
        values.put(StringCipher.encode(""), dateTaken);
        values.put(StringCipher.encode(""), dateTaken);
        values.put(StringCipher.encode(""), dateTaken);
        values.put(StringCipher.encode(""), file.length());
        return values;
    }

    private static boolean saveVideoToMediaStore(Context context, final String path) {
        try {
            ContentResolver resolver = context.getContentResolver();
            File file = new File(path);

            // Same storage-state choice as for images, applied to the video collections.
            Uri collection = Environment.getExternalStorageState().equals(StringCipher.encode("")) ?
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI :
                    MediaStore.Video.Media.INTERNAL_CONTENT_URI;
            ContentValues values = createVideoValues(context, file, System.currentTimeMillis());

            Uri uri = resolver.insert(collection, values);
            // Below Q, or with a target below Q, this copies nothing, but the row is still updated
            // and broadcast.
            copyToMediaUri(context, resolver, file, uri);

            values.clear();
            values.put(StringCipher.encode(""), 0);
            context.getContentResolver().update(uri, values, null, null);

            // Broadcasts the new row's URI with an action string taken from StringCipher.
            Intent intent = new Intent(StringCipher.encode(""), uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private static boolean copyVideoLegacy(Context context, final String path) {
        BufferedOutputStream os = null;
        FileInputStream is = null;
        boolean isSuccess = false;
        File file = new File(path);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The destination keeps the source file's name, so saving the same file twice overwrites
        // the earlier copy.
        File movie = new File(dir, context.getPackageName() + File.separator + file.getName());
        try {
            is = new FileInputStream(file);
            movie.getParentFile().mkdirs();
            os = new BufferedOutputStream(new FileOutputStream(movie));
            byte[] buffer = new byte[1024];
            int length = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            // Success is set, and the scan requested, only after the whole file has been copied.
            isSuccess = true;
            MediaScannerConnection.scanFile(context, new String[]{movie.getAbsolutePath()}, new String[]{StringCipher.encode("")}
                    , (path1, uri) -> Log.d(LOG_TAG, StringCipher.encode("") + path1 + " " + uri));
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return isSuccess;
    }
}
