/*
 * Static helpers for files and storage on Android. They split path strings, size and delete files
 * and trees, copy streams, files and assets, unzip archives, gzip bytes and read or write text.
 * Text meant for shared storage goes from overwriteExternalText or appendExternalText through
 * saveExternalText to writeExternalText. That method builds its path the same way readExternalFile
 * and readTextFile do, so the same relativePath always names the same file. The MediaStore helpers
 * readMediaText and writeMediaText both start at findOrCreateMediaUri, which inserts a new entry
 * when its query finds none. So even a read can create an empty document. Most methods catch and
 * print their own exceptions and return null, "" or false rather than throwing; unzip, copyChars
 * and copyStream are the exceptions.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CacheDirProvider {
    /**
     * Inserted twice into the path built by readExternalFile and writeExternalText, once on each
     * side of a second encoded segment, so reads and writes of one relativePath resolve to the
     * same absolute path.
     */
    public static final String rootDirName = StringCipher.encode("");
    public static final String logTag = StringCipher.encode("");
    /**
     * The value isNotEmpty compares against; it is computed once when the class is loaded.
     */
    private static String emptyText = StringCipher.encode("");

    /**
     * Result holder filled only by getStorageStats. Both fields are byte counts, each a block
     * count multiplied by the file system block size, not counts of blocks.
     */
    public static class StorageStats {
        public long totalBytes;
        public long availableBytes;
    }

    /**
     * Lists only the regular files directly inside dirPath, as absolute paths, without descending
     * into subdirectories. A missing path or a path that is not a directory gives null, while an
     * existing empty directory gives an empty list, so callers must tell these apart. Any
     * exception while listing is printed and the entries gathered so far are returned.
     */
    public static ArrayList<String> listFilePaths(String dirPath) {
        long startTime = System.currentTimeMillis();
        ArrayList<String> paths = new ArrayList<>();
        try {
            File dir = new File(dirPath);
            if (!dir.exists() || !dir.isDirectory()) {
                if (System.currentTimeMillis() - startTime > 1747735043472L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return null;
            }
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    paths.add(files[i].getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return paths;
    }

    /**
     * Tests for an asset by trying to open it and closing the stream at once. Any exception from
     * AssetManager.open, such as a missing asset name, turns the result into false. Nothing from
     * the asset is read.
     */
    public static boolean assetExists(Context context, String assetName) {
        long startTime = System.currentTimeMillis();
        boolean exists;
        try {
            InputStream stream;
            AssetManager assets = context.getAssets();
            if (assets != null) {
                stream = assets.open(assetName);
            } else {
                stream = null;
            }
            exists = true;
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            exists = false;
        }
        // The asset name is logged whether or not the open succeeded.
        Log.i(StringCipher.encode(""), StringCipher.encode("") + assetName);
        if (System.currentTimeMillis() - startTime > 1747735043473L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return exists;
    }

    /**
     * Returns the shared external storage root as a path string, with no check that the storage is
     * mounted; use isExternalStorageMounted or getStorageStats first when that matters.
     */
    public static String getExternalStoragePath() {
        long startTime = System.currentTimeMillis();
        String path = Environment.getExternalStorageDirectory().getPath();
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return path;
    }

    public static boolean isExternalStorageMounted() {
        long startTime = System.currentTimeMillis();
        // The encoded constant sits on the left of equals, so the comparison runs against a
        // non-null receiver whatever the state string is.
        boolean equals = StringCipher.encode("").equals(Environment.getExternalStorageState());
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return equals;
    }

    /**
     * getExternalFilesDir returns null when app-specific external storage is not available. In
     * that case the internal files directory is used, so callers always get a directory, though
     * the type subfolder is then not applied.
     */
    public static File getExternalOrInternalDir(Context ctx, String type) {
        long startTime = System.currentTimeMillis();
        File dir = ctx.getExternalFilesDir(type);
        if (dir == null) {
            dir = ctx.getFilesDir();
        }
        if (System.currentTimeMillis() - startTime > 1747735043473L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return dir;
    }

    /**
     * Creates dirPath and any missing parents. The boolean from mkdirs is not checked, so a failed
     * creation is silent and callers must test existence themselves.
     */
    public static void ensureDirectory(String dirPath) {
        long startTime = System.currentTimeMillis();
        File file = new File(dirPath);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    /**
     * Makes sure the directory exists and holds a marker file whose name comes from
     * StringCipher.encode. An existing marker is left untouched, so repeated calls are harmless.
     * deleteInDir builds its file name with the same call and argument.
     */
    public static void ensureDirWithFile(String dirPath) {
        long startTime = System.currentTimeMillis();
        File rootDir = new File(dirPath);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        // The marker is created empty with createNewFile; only its presence matters.
        File file = new File(dirPath, StringCipher.encode(""));
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    /**
     * Cuts at the last '/' (character code 47). "/sdcard/a/b.txt" gives "b.txt" and "dir/" gives
     * "". A path with no '/' at all, such as "b.txt", also gives "" rather than the input.
     */
    public static String getFileName(String filePath) {
        long startTime = System.currentTimeMillis();
        int index = filePath.lastIndexOf(47);
        if (index != -1) {
            String substring = filePath.substring(index + 1);
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return substring;
        }
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return "";
    }

    /**
     * Picks a unit by the thresholds 1073741824 (2^30), 1048576 (2^20) and 1024. The size is
     * divided in float to scale it. For example, 1536 bytes falls into the third branch as 1.5,
     * and 3221225472 falls into the first as 3.0. Sizes below 1024, and any negative size, fall
     * through to the last branch, which formats the raw long.
     */
    public static String formatFileSize(long size) {
        long startTime = System.currentTimeMillis();
        if (size >= 1073741824L) {
            String format = String.format(StringCipher.encode(""), new Object[]{Float.valueOf(((float) size) / ((float) 1073741824L))});
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return format;
        } else if (size >= 1048576L) {
            float fSize = ((float) size) / ((float) 1048576L);
            // The format pattern is chosen by whether the scaled value exceeds 100. So 150 MiB
            // (157286400 bytes, scaled 150.0) uses a different pattern than 5 MiB (5242880 bytes,
            // scaled 5.0).
            String format2 = String.format(StringCipher.encode(fSize > 100.0f ? "" : ""), new Object[]{Float.valueOf(fSize)});
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return format2;
        } else if (size >= 1024L) {
            float fSize2 = ((float) size) / ((float) 1024L);
            String format3 = String.format(StringCipher.encode(fSize2 > 100.0f ? "" : ""), new Object[]{Float.valueOf(fSize2)});
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return format3;
        } else {
            String format4 = String.format(StringCipher.encode(""), new Object[]{Long.valueOf(size)});
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return format4;
        }
    }

    /**
     * Everything before the last '.' (character code 46). "archive.tar.gz" gives "archive.tar". A
     * name with no dot gives "", unlike stripExtension, which returns the input unchanged in that
     * case.
     */
    public static String getBaseName(String fileName) {
        long startTime = System.currentTimeMillis();
        int index = fileName.lastIndexOf(46);
        if (index != -1) {
            String substring = fileName.substring(0, index);
            if (System.currentTimeMillis() - startTime > 1747735043471L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return substring;
        }
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return "";
    }

    /**
     * Everything after the last '.'. "archive.tar.gz" gives "gz" and "name." gives "". No dot
     * gives "", unlike getFileExtensionChecked, which returns the whole name.
     */
    public static String getFileExtension(String fileName) {
        long startTime = System.currentTimeMillis();
        int index = fileName.lastIndexOf(46);
        if (index != -1) {
            String substring = fileName.substring(index + 1, fileName.length());
            if (System.currentTimeMillis() - startTime > 1747735043471L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return substring;
        }
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return "";
    }

    /**
     * Everything before the last '/'. "/sdcard/a/b.txt" gives "/sdcard/a". "/x" gives "" because
     * the slash is at index 0, and a path with no slash also gives "".
     */
    public static String getParentDir(String filePath) {
        long startTime = System.currentTimeMillis();
        int idx = filePath.lastIndexOf(47);
        if (idx != -1) {
            String substring = filePath.substring(0, idx);
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return substring;
        }
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return "";
    }

    /**
     * True when str differs from emptyText. A null str throws NullPointerException, since equals
     * is called on it.
     */
    public static boolean isNotEmpty(String str) {
        long startTime = System.currentTimeMillis();
        boolean notEquals = !str.equals(emptyText);
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return notEquals;
    }

    /**
     * Reads a whole file under the shared external storage root as UTF-8. The path is external
     * root + rootDirName + encoded segment + rootDirName + relativePath. The result is "" when the
     * file cannot be read or an IOException occurs.
     */
    public static String readExternalFile(Context ctx, String relativePath) {
        long startTime = System.currentTimeMillis();
        String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
        // relativePath is appended without a separator, so it must begin with one if a directory
        // boundary is wanted.
        StringBuilder append = new StringBuilder().append(externalStoragePath).append(rootDirName).append(StringCipher.encode("")).append(rootDirName).append(relativePath);
        FileInputStream fis = null;
        try {
            File file = new File(append.toString());
            File parentFile = file.getParentFile();
            // Missing parent directories are created even though this is a read, so a read of a
            // missing file can still leave empty directories behind.
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            // A missing or unreadable file skips the read and returns "", the same value as an
            // empty file.
            if (file.canRead()) {
                fis = new FileInputStream(file);
                // The buffer is sized from File.length cast to int, and the bytes are decoded as
                // UTF-8.
                byte[] buffer = new byte[((int) file.length())];
                fis.read(buffer);
                String str = new String(buffer, StandardCharsets.UTF_8);
                try {
                    fis.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                if (System.currentTimeMillis() - startTime > 1747735043473L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return str;
            }
            if (System.currentTimeMillis() - startTime > 1747735043473L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return "";
        } catch (IOException e4) {
            e4.printStackTrace();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            if (System.currentTimeMillis() - startTime > 1747735043473L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return "";
        } catch (Throwable th) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            if (System.currentTimeMillis() - startTime > 1747735043473L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            throw th;
        }
    }

    /**
     * Reads the MediaStore document for relativePath through a ContentResolver stream. It returns
     * "" when no Uri can be found or created, or when reading fails.
     */
    private static String readMediaText(Context ctx, String relativePath) {
        long startTime = System.currentTimeMillis();
        // Goes through findOrCreateMediaUri, so reading a name that has no entry yet inserts an
        // empty one and returns "".
        Uri fileUri = findOrCreateMediaUri(ctx, relativePath);
        if (fileUri == null) {
            if (System.currentTimeMillis() - startTime > 1747735043473L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return "";
        }
        // getDisplayName runs an extra query, so it is only called when AdLogger logging is
        // enabled.
        if (AdLogger.isLogEnabled()) {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + getDisplayName(ctx, fileUri) + StringCipher.encode("") + fileUri.toString());
        }
        InputStream inputStream = null;
        try {
            inputStream = ctx.getContentResolver().openInputStream(fileUri);
            // No charset is passed to InputStreamReader, so the platform default charset decodes
            // the bytes.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder result = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    // readLine drops line terminators and "\n" is added back after every line. The
                    // result therefore ends in "\n" whenever the document has any content, even if
                    // the last line had none.
                    result.append(line).append("\n");
                } else {
                    String sb = result.toString();
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (System.currentTimeMillis() - startTime > 1747735043473L) {
                        System.out.println((System.currentTimeMillis() - startTime) + "");
                    }
                    return sb;
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (System.currentTimeMillis() - startTime > 1747735043473L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return "";
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            if (System.currentTimeMillis() - startTime > 1747735043473L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            throw th;
        }
    }

    /**
     * Reads one column of the first row returned for fileUri. It returns null when the query gives
     * no cursor or no rows. The finally block closes the cursor on every path, including
     * exceptions, which still propagate.
     */
    private static String getDisplayName(Context ctx, Uri fileUri) {
        long startTime = System.currentTimeMillis();
        String title = null;
        Cursor cursor = null;
        try {
            String[] projection = {StringCipher.encode("")};
            cursor = ctx.getContentResolver().query(fileUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                title = cursor.getString(cursor.getColumnIndex(StringCipher.encode("")));
            }
            return title;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (System.currentTimeMillis() - startTime > 1747735043473L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    /**
     * Writes content to the MediaStore document for relativePath, creating the entry if needed. It
     * returns true only after a successful write. A missing Uri, a null stream or an IOException
     * gives false; other throwables are rethrown after cleanup.
     */
    private static boolean writeMediaText(Context ctx, String relativePath, String content, boolean append, String newline) {
        long startTime = System.currentTimeMillis();
        Uri fileUri = findOrCreateMediaUri(ctx, relativePath);
        if (fileUri == null) {
            if (System.currentTimeMillis() - startTime > 1747735043473L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return false;
        }
        if (AdLogger.isLogEnabled()) {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + getDisplayName(ctx, fileUri) + StringCipher.encode("") + fileUri.toString());
        }
        OutputStream outputStream = null;
        FileChannel channel = null;
        try {
            // The two branches open the stream with different encoded mode strings. Only the
            // append branch adds newline after content.
            if (append) {
                outputStream = ctx.getContentResolver().openOutputStream(fileUri, StringCipher.encode(""));
                content = content + newline;
            } else {
                outputStream = ctx.getContentResolver().openOutputStream(fileUri, StringCipher.encode(""));
            }
            if (outputStream != null) {
                // The stream is used as a FileOutputStream so its FileChannel can truncate and
                // write directly.
                channel = ((FileOutputStream) outputStream).getChannel();
                if (!append) {
                    // In overwrite mode the channel is cut to length 0 first, so a shorter new
                    // text leaves none of the old bytes past its end.
                    channel.truncate(0);
                }
                // String.getBytes uses the platform default charset, so readers must decode with
                // the same one.
                channel.write(ByteBuffer.wrap(content.getBytes()));
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                try {
                    channel.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                if (System.currentTimeMillis() - startTime > 1747735043473L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return true;
            }
        } catch (IOException e5) {
            e5.printStackTrace();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e7) {
                    e7.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e9) {
                    e9.printStackTrace();
                }
            }
            if (System.currentTimeMillis() - startTime > 1747735043473L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            throw th;
        }
        if (System.currentTimeMillis() - startTime > 1747735043473L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        // Reached when openOutputStream returned null or an IOException was caught; in both cases
        // nothing was written.
        return false;
    }

    /**
     * Returns the content Uri of the Files row matched by relativePath, or inserts a new row under
     * the Documents directory when no row matches. It returns null on any exception, and may also
     * return null from the insert itself.
     */
    public static Uri findOrCreateMediaUri(Context ctx, String relativePath) {
        long startTime = System.currentTimeMillis();
        ContentResolver contentResolver = ctx.getContentResolver();
        // The collection volume is chosen by API level 29 (Android 10), where scoped storage and
        // relative paths took effect.
        Uri collection = Build.VERSION.SDK_INT >= 29 ? MediaStore.Files.getContentUri(StringCipher.encode("")) : MediaStore.Files.getContentUri(StringCipher.encode(""));
        Cursor cursor = null;
        try {
            // relativePath is passed as the only selection argument, so the selection string must
            // hold exactly one placeholder. Only the first matching row is used.
            cursor = contentResolver.query(collection, new String[]{StringCipher.encode(""), StringCipher.encode("")}, StringCipher.encode(""), new String[]{relativePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The row id from the cursor is combined with the volume name to form the returned
                // Uri.
                long id = cursor.getLong(cursor.getColumnIndex(StringCipher.encode("")));
                if (Build.VERSION.SDK_INT >= 29) {
                    Uri contentUri = MediaStore.Files.getContentUri(StringCipher.encode(""), id);
                    cursor.close();
                    if (System.currentTimeMillis() - startTime > 1747735043473L) {
                        System.out.println((System.currentTimeMillis() - startTime) + "");
                    }
                    return contentUri;
                }
                Uri contentUri2 = MediaStore.Files.getContentUri(StringCipher.encode(""), id);
                cursor.close();
                if (System.currentTimeMillis() - startTime > 1747735043473L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return contentUri2;
            }
            // No row matched, so a new row is described. One key gets relativePath, one gets a
            // fixed value, and one gets a directory under Environment.DIRECTORY_DOCUMENTS whose
            // subfolder differs by API level.
            ContentValues values = new ContentValues();
            values.put(StringCipher.encode(""), relativePath);
            values.put(StringCipher.encode(""), StringCipher.encode(""));
            if (Build.VERSION.SDK_INT >= 29) {
                values.put(StringCipher.encode(""), Environment.DIRECTORY_DOCUMENTS + File.separator + StringCipher.encode(""));
            } else {
                values.put(StringCipher.encode(""), Environment.DIRECTORY_DOCUMENTS + File.separator + StringCipher.encode(""));
            }
            // ContentResolver.insert can return null, and that null is passed on to callers such
            // as readMediaText and writeMediaText.
            Uri insert = contentResolver.insert(collection, values);
            if (cursor != null) {
                cursor.close();
            }
            if (System.currentTimeMillis() - startTime > 1747735043473L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return insert;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            if (System.currentTimeMillis() - startTime > 1747735043473L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            if (System.currentTimeMillis() - startTime > 1747735043473L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            throw th;
        }
    }

    /**
     * Extracts every acceptable entry of the zip at zipPath under targetDir, creating folders as
     * needed. Failures in opening the archive, creating folders or writing files are thrown to the
     * caller, not swallowed.
     */
    public static void unzip(String zipPath, String targetDir) throws Exception {
        long startTime = System.currentTimeMillis();
        ZipFile zipFile = new ZipFile(zipPath);
        File baseDir = new File(targetDir + File.separator);
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String zipEntryName = entry.getName();
            // Entries with an empty name, or whose name contains the encoded marker string, are
            // skipped entirely.
            if (!TextUtils.isEmpty(zipEntryName) && !zipEntryName.contains(StringCipher.encode(""))) {
                String outPath = targetDir + File.separator + zipEntryName;
                // Entries whose canonical target falls outside targetDir are skipped without
                // error, so names such as "../x" cannot write beyond the base folder.
                if (!isInsideDir(baseDir, new File(outPath))) {
                    continue;
                }
                if (entry.isDirectory()) {
                    File file = new File(outPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } else {
                    // The parent folder is taken as the text before the last separator of the
                    // output path and created before writing. This is needed because archives need
                    // not hold separate directory entries.
                    String folderPath = outPath.substring(0, outPath.lastIndexOf(File.separator));
                    File folderFile = new File(folderPath);
                    if (!folderFile.exists()) {
                        folderFile.mkdirs();
                    }
                    BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(targetDir + File.separator + zipEntryName));
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(entry));
                    byte[] buffer = new byte[1024];
                    // Copies in 1024-byte chunks until read returns -1. The output is closed per
                    // entry, so every extracted file is flushed before the next entry starts.
                    for (int count = bufferedInputStream.read(buffer); count != -1; count = bufferedInputStream.read(buffer)) {
                        outputStream.write(buffer, 0, count);
                    }
                    outputStream.close();
                }
            }
        }
        // Closes the archive once all entries are processed.
        zipFile.close();
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." and symbolic links, so a target
     * escaping base through them is rejected. A target equal to base counts as inside.
     */
    private static boolean isInsideDir(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        // A separator is appended before the prefix test so that base "/data/x" does not accept
        // "/data/xy". With the separator, "/data/x/y" passes and "/data/xy" fails.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return targetPath.startsWith(basePath);
    }

    /**
     * Wraps File.exists. A null path makes the File constructor throw, and that exception is
     * swallowed, so the result is false.
     */
    public static boolean fileExists(String filePath) {
        long startTime = System.currentTimeMillis();
        boolean z = false;
        try {
            z = new File(filePath).exists();
        } catch (Exception e) {
        }
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return z;
    }

    /**
     * Total byte size of a file or a whole directory tree, with no filter.
     */
    public static long getSize(File path) {
        long startTime = System.currentTimeMillis();
        long computeSize = computeSize(path, null);
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return computeSize;
    }

    /**
     * A plain file gives its length and a directory gives the sum over its children. A null or
     * missing path, or a directory that cannot be listed, gives 0.
     */
    public static long computeSize(File path, FilenameFilter filter) {
        long startTime = System.currentTimeMillis();
        long size = 0;
        if (path != null && path.exists()) {
            if (!path.isDirectory()) {
                size = path.length();
            } else {
                // The filter only limits the direct children of path.
                File[] children = path.listFiles(filter);
                if (children != null) {
                    for (File child : children) {
                        // Recursion goes through getSize, which passes a null filter, so deeper
                        // levels are never filtered. With a filter accepting only "a", the size of
                        // "a/sub/b" still counts.
                        size += getSize(child);
                    }
                }
            }
        }
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return size;
    }

    /**
     * Creates an empty file at filePath together with any missing parent folders. It returns true
     * only when createNewFile actually made a new file.
     */
    public static boolean createFileAt(String filePath, boolean override) {
        long startTime = System.currentTimeMillis();
        File file = new File(filePath);
        if (file.exists()) {
            if (!override) {
                // Without override, an existing file is left in place and the call reports false.
                System.out.println(StringCipher.encode("") + filePath + StringCipher.encode(""));
                if (System.currentTimeMillis() - startTime > 1747735043471L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return false;
            }
            // With override the old file is deleted before the trailing-separator check below, so
            // a rejected path can still lose an existing file.
            file.delete();
        }
        // A path ending in the separator names a directory, not a file, so it is refused.
        if (filePath.endsWith(File.separator)) {
            System.out.println(StringCipher.encode("") + filePath + StringCipher.encode(""));
            if (System.currentTimeMillis() - startTime > 1747735043471L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return false;
        }
        if (!file.getParentFile().exists()) {
            System.out.println(StringCipher.encode(""));
            // A failed mkdirs on a missing parent stops the creation with false.
            if (!file.getParentFile().mkdirs()) {
                System.out.println(StringCipher.encode(""));
                if (System.currentTimeMillis() - startTime > 1747735043471L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return false;
            }
        }
        try {
            // createNewFile returns false when the file appeared between the checks, for example
            // created by another writer, and that case is reported as false.
            if (file.createNewFile()) {
                System.out.println(StringCipher.encode("") + filePath + StringCipher.encode(""));
            } else {
                System.out.println(StringCipher.encode("") + filePath + StringCipher.encode(""));
                if (System.currentTimeMillis() - startTime > 1747735043471L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(StringCipher.encode("") + filePath + StringCipher.encode(""));
            if (System.currentTimeMillis() - startTime > 1747735043471L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return false;
        }
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return true;
    }

    /**
     * Reads the shared-storage text file for relativePath through readExternalFile.
     */
    public static String readTextFile(Context ctx, String relativePath) {
        long startTime = System.currentTimeMillis();
        String ret = readExternalFile(ctx, relativePath);
        if (System.currentTimeMillis() - startTime > 1747735043473L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return ret;
    }

    /**
     * Adds content plus newline to the end of the shared-storage file for relativePath, creating
     * the file and its folders if missing.
     */
    public static boolean appendExternalText(Context ctx, String relativePath, String content, String newline) {
        long startTime = System.currentTimeMillis();
        boolean ret = saveExternalText(ctx, relativePath, content, true, newline);
        if (System.currentTimeMillis() - startTime > 1747735043473L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return ret;
    }

    /**
     * Replaces the shared-storage file's contents with content. The empty newline argument is
     * ignored because append is false.
     */
    public static boolean overwriteExternalText(Context ctx, String relativePath, String content) {
        long startTime = System.currentTimeMillis();
        boolean saveExternalText = saveExternalText(ctx, relativePath, content, false, "");
        if (System.currentTimeMillis() - startTime > 1747735043473L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return saveExternalText;
    }

    /**
     * Single funnel for both public write entry points; it passes its arguments unchanged to
     * writeExternalText.
     */
    private static boolean saveExternalText(Context ctx, String relativePath, String content, boolean append, String newline) {
        long startTime = System.currentTimeMillis();
        boolean ret = writeExternalText(ctx, relativePath, content, append, newline);
        if (System.currentTimeMillis() - startTime > 1747735043473L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return ret;
    }

    /**
     * Writes text to the same path readExternalFile reads. It returns true only when writing and
     * closing both succeeded. IOException gives false, and other throwables are rethrown after the
     * writer is closed.
     */
    private static boolean writeExternalText(Context ctx, String relativePath, String content, boolean append, String newline) {
        long startTime = System.currentTimeMillis();
        String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
        StringBuilder append2 = new StringBuilder().append(externalStoragePath).append(rootDirName).append(StringCipher.encode("")).append(rootDirName).append(relativePath);
        FileWriter writer = null;
        boolean written = false;
        try {
            File file = new File(append2.toString());
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            // FileWriter creates the file if absent; with append false it truncates any existing
            // content first.
            writer = new FileWriter(file, append);
            if (append) {
                // newline is added only when appending, so each appended record can be kept on its
                // own line.
                content = content + newline;
            }
            writer.write(content);
            // The full path and the written content, including any added newline, are logged on
            // every successful write.
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + append2.toString() + StringCipher.encode("") + content);
            try {
                // written becomes true only after close succeeds, because FileWriter buffers and
                // close is where pending characters reach the file.
                writer.close();
                written = true;
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } catch (IOException e3) {
            e3.printStackTrace();
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            if (System.currentTimeMillis() - startTime > 1747735043473L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            throw th;
        }
        if (System.currentTimeMillis() - startTime > 1747735043473L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return written;
    }

    /**
     * Copies every char from reader to writer in 4096-char blocks until end of stream. It returns
     * the number of chars copied. The count is an int, so totals past Integer.MAX_VALUE wrap
     * around while the copy itself continues. Neither stream is closed here.
     */
    private static int copyChars(Reader reader, Writer writer) throws IOException {
        long startTime = System.currentTimeMillis();
        char[] buf = new char[1024 * 4];
        int count = 0;
        while (true) {
            int n = reader.read(buf);
            if (-1 == n) {
                break;
            }
            writer.write(buf, 0, n);
            count += n;
        }
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return count;
    }

    /**
     * Loads a whole file into a byte array sized from File.length. If the file cannot be opened
     * the result is null. If reading fails after the array is allocated, the array is returned as
     * it stands.
     */
    public static byte[] readFileBytes(String filePath) {
        long startTime = System.currentTimeMillis();
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            DataInputStream dis = new DataInputStream(fis);
            BufferedInputStream in = new BufferedInputStream(dis);
            buffer = new byte[((int) file.length())];
            in.read(buffer);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return buffer;
    }

    /**
     * Turns bytes into text, gunzipping first when the data starts with the gzip header. Errors
     * are printed and whatever text was gathered is returned.
     */
    public static String decodeBytesToString(byte[] rawBytes) {
        long startTime = System.currentTimeMillis();
        // Only the first two bytes are inspected, so rawBytes must hold at least two bytes or an
        // ArrayIndexOutOfBoundsException is thrown.
        byte[] b = {rawBytes[0], rawBytes[1]};
        // 8075 is the GZIP magic number 0x1F8B
        boolean isGzip = readShort(b) == 8075;
        StringBuilder result = new StringBuilder();
        try {
            InputStream is = new ByteArrayInputStream(rawBytes);
            if (isGzip) {
                is = new GZIPInputStream(is);
            }
            // readLine strips line terminators and nothing is added back, so the lines of a
            // multi-line text come out joined with no separator.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StringCipher.encode("")), 1000);
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                result.append(line);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sb = result.toString();
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return sb;
    }

    /**
     * Builds a 16-bit big-endian value from the first two bytes. The first byte keeps its sign
     * while the second is masked to 0..255. For {0x1F, 0x8B} this gives 0x1F00 | 0x8B = 8075. A
     * first byte of 0x80 or more makes the result negative.
     */
    public static int readShort(byte[] data) {
        long startTime = System.currentTimeMillis();
        int ret = (data[0] << 8) | (data[1] & 255);
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return ret;
    }

    /**
     * Gzip-compresses data in memory and returns the compressed bytes. Exceptions are printed, and
     * the bytes written before the failure are returned instead of null.
     */
    public static byte[] gzipCompress(byte[] data) {
        long startTime = System.currentTimeMillis();
        byte[] result = null;
        GZIPOutputStream gzipOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(data);
            try {
                // The gzip stream is closed before the buffer is read because close writes the
                // final deflate block and the gzip trailer. Without it the output would be
                // truncated.
                gzipOutputStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                byteArrayOutputStream.close();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (Exception ex3) {
                    ex3.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception ex4) {
                    ex4.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (Exception ex5) {
                    ex5.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception ex6) {
                    ex6.printStackTrace();
                }
            }
            if (System.currentTimeMillis() - startTime > 1747735043473L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            throw th;
        }
        // byteArrayOutputStream is non-null here once its constructor has run, so null is returned
        // only if that constructor itself failed.
        if (byteArrayOutputStream != null) {
            result = byteArrayOutputStream.toByteArray();
        }
        if (System.currentTimeMillis() - startTime > 1747735043473L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;
    }

    /**
     * Reads a whole file as text through readStream. It returns null for a null or empty path, for
     * a missing file, or when decoding fails.
     */
    public static String readFileOrNull(String filePath) {
        long startTime = System.currentTimeMillis();
        if (filePath == null || "".equals(filePath)) {
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return null;
        }
        File file = new File(filePath);
        if (file.exists()) {
            String result = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                result = readStream(fis, StringCipher.encode(""));
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable th) {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (System.currentTimeMillis() - startTime > 1747735043472L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                throw th;
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return null;
    }

    /**
     * Decodes the entire stream with the given charset name and closes it. An unknown charset name
     * or any read error gives null. Unchecked throwables are rethrown after closing.
     */
    public static String readStream(InputStream inStream, String encoding) {
        long startTime = System.currentTimeMillis();
        InputStreamReader reader = null;
        try {
            StringWriter sb = new StringWriter();
            reader = new InputStreamReader(inStream, encoding);
            copyChars(reader, sb);
            String result = sb.toString();
            try {
                reader.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        } catch (Exception e3) {
            e3.printStackTrace();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return null;
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            throw th;
        }
    }

    /**
     * Reads a file through readStreamText, which picks the charset from the byte-order mark. A
     * missing file gives "".
     */
    public static String readFileText(String filePath) {
        long startTime = System.currentTimeMillis();
        String text;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(filePath);
            text = readStreamText(stream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            text = "";
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            throw th;
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return text;
    }

    /**
     * Reads all lines of a stream, choosing the decoder from its first bytes, and returns them
     * with "\n" after each line. IOException leaves the text read so far.
     */
    public static String readStreamText(InputStream inStream) {
        long startTime = System.currentTimeMillis();
        String text = "";
        BufferedReader in = null;
        try {
            BufferedInputStream bis = new BufferedInputStream(inStream);
            // mark(4) keeps room to rewind after peeking three bytes. reset puts them back, so the
            // mark bytes reach the decoder as ordinary input.
            bis.mark(4);
            byte[] first3bytes = new byte[3];
            // A stream shorter than three bytes leaves the unread slots at 0. That matches none of
            // the mark patterns, so the last branch is used.
            bis.read(first3bytes);
            bis.reset();
            // Pick the charset from the byte-order mark
            if (first3bytes[0] == -17 && first3bytes[1] == -69 && first3bytes[2] == -65) {
                in = new BufferedReader(new InputStreamReader(bis, StringCipher.encode("")));
            } else if (first3bytes[0] == -1 && first3bytes[1] == -2) {
                in = new BufferedReader(new InputStreamReader(bis, StringCipher.encode("")));
            } else if (first3bytes[0] == -2 && first3bytes[1] == -1) {
                in = new BufferedReader(new InputStreamReader(bis, StringCipher.encode("")));
            } else if (first3bytes[0] == -1 && first3bytes[1] == -1) {
                in = new BufferedReader(new InputStreamReader(bis, StringCipher.encode("")));
            } else {
                in = new BufferedReader(new InputStreamReader(bis, StringCipher.encode("")));
            }
            // Each line is appended with "\n". A text with no final newline therefore gains one,
            // and Windows "\r\n" endings become "\n".
            for (String valuesStr = in.readLine(); valuesStr != null; valuesStr = in.readLine()) {
                text = text + valuesStr + "\n";
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            throw th;
        }
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return text;
    }

    /**
     * Total and available space on shared external storage. It returns null when the storage state
     * differs from the expected encoded value, or when StatFs rejects the path.
     */
    public static StorageStats getStorageStats() {
        long startTime = System.currentTimeMillis();
        if (!Environment.getExternalStorageState().equals(StringCipher.encode(""))) {
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return null;
        }
        File path = Environment.getExternalStorageDirectory();
        try {
            StatFs stat = new StatFs(path.getPath());
            long totalBlocks = stat.getBlockCount();
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            stat.getFreeBlocks();
            StorageStats stats = new StorageStats();
            // Both products are computed in long, so large volumes do not overflow. For example,
            // 1000000 blocks of 4096 bytes give 4096000000 bytes, which is more than an int can
            // hold.
            stats.totalBytes = totalBlocks * blockSize;
            stats.availableBytes = availableBlocks * blockSize;
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return stats;
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return null;
        }
    }

    /**
     * Returns the File for filePath and makes sure it exists, creating parent folders as needed.
     * When required is false an existing file is deleted first, so the caller gets a fresh empty
     * file. When it is true, existing content is kept.
     */
    public static File prepareFile(String filePath, boolean required) {
        long startTime = System.currentTimeMillis();
        File file = new File(filePath);
        if (!required) {
            if (file.exists()) {
                file.delete();
            } else {
                // Only when the main file is absent, a sibling named filePath plus an encoded
                // suffix is removed instead.
                File tmpF = new File(filePath + StringCipher.encode(""));
                if (tmpF.exists()) {
                    tmpF.delete();
                }
            }
        }
        if (!file.exists()) {
            try {
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                // Creation failures are printed, so the returned File may still not exist.
                file.createNewFile();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return file;
    }

    /**
     * Copies fromPath to toPath byte for byte, replacing existing content. A missing source makes
     * it return without doing anything. All copy and close errors are swallowed, so callers cannot
     * tell if the copy finished.
     */
    public static void copyFile(String fromPath, String toPath) {
        long startTime = System.currentTimeMillis();
        File fromFile = new File(fromPath);
        if (!fromFile.exists()) {
            if (System.currentTimeMillis() - startTime > 1747735043471L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return;
        }
        File toFile = new File(toPath);
        // A missing destination gets its parent folders and an empty file first; if that creation
        // fails the method stops.
        if (!toFile.exists()) {
            toFile.getParentFile().mkdirs();
            try {
                toFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                if (System.currentTimeMillis() - startTime > 1747735043471L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return;
            }
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(fromFile);
            // Opening a FileOutputStream truncates an existing destination, so a shorter source
            // leaves no stale tail.
            out = new FileOutputStream(toFile);
            byte[] bt = new byte[1024 * 4];
            while (true) {
                int ci = in.read(bt);
                // read only returns 0 for an empty buffer, so ci <= 0 here in effect means end of
                // stream (-1).
                if (ci <= 0) {
                    break;
                }
                out.write(bt, 0, ci);
            }
            try {
                in.close();
            } catch (Exception e2) {
            }
            try {
                out.flush();
                out.close();
            } catch (Exception e3) {
            }
        } catch (Exception e4) {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e5) {
                }
            }
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (Exception e6) {
                }
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e7) {
                }
            }
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (Exception e8) {
                }
            }
            if (System.currentTimeMillis() - startTime > 1747735043471L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            throw th;
        }
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    /**
     * Writes bytes as the entire content of path. It returns true only after write, flush and
     * close all succeed.
     */
    public static boolean writeBytesToFile(byte[] bytes, String path) {
        long startTime = System.currentTimeMillis();
        boolean isOk = false;
        try {
            // prepareFile with required false deletes any old file and creates an empty one, so
            // nothing of the old content survives.
            File file = prepareFile(path, false);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            fos.close();
            isOk = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return isOk;
    }

    /**
     * Compresses bitmap into path in the given format at quality 100 and returns Bitmap.compress's
     * result. A null or recycled bitmap gives false without touching the file.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        long startTime = System.currentTimeMillis();
        boolean saved = false;
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                // Any previous file at path is deleted and recreated empty before encoding.
                prepareFile(path, false);
                OutputStream stream = new FileOutputStream(path);
                // Quality 100 is the top of the 0..100 range; lossless formats such as PNG ignore
                // it.
                saved = bitmap.compress(format, 100, stream);
                stream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (System.currentTimeMillis() - startTime > 1747735043471L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return saved;
        }
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return false;
    }

    /**
     * Writes content to filePath, appending or replacing by isAppend, and creates parent folders
     * and the file when missing. IOException is printed and dropped.
     */
    public static void writeText(String filePath, String content, boolean isAppend) {
        long startTime = System.currentTimeMillis();
        try {
            File file = new File(filePath);
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter writer = new FileWriter(filePath, isAppend);
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (System.currentTimeMillis() - startTime > 1747735043473L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    /**
     * Hands an append of content to filePath to TaskExecutor as a Runnable; when it runs it
     * performs writeText in append mode. Ordering against other writes depends on that executor,
     * and no result or error reaches the caller.
     */
    public static void appendTextAsync(final String filePath, final String content) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long runStartTime = System.currentTimeMillis();
                CacheDirProvider.writeText(filePath, content, true);
                if (System.currentTimeMillis() - runStartTime > 1747735043470L) {
                    System.out.println((System.currentTimeMillis() - runStartTime) + "");
                }
            }
        });
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    /**
     * Appends content to filePath on the calling thread through writeText.
     */
    public static void appendText(String filePath, String content) {
        long startTime = System.currentTimeMillis();
        writeText(filePath, content, true);
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    /**
     * Replaces filePath's content with content encoded in the platform default charset. Parent
     * folders are not created, so a missing folder makes the write fail and the error is only
     * printed.
     */
    public static void writeStringToFile(String filePath, String content) {
        long startTime = System.currentTimeMillis();
        try {
            FileOutputStream out = new FileOutputStream(filePath);
            out.write(content.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    /**
     * Text after the last '.' when that dot is neither absent nor the last character. "a.txt"
     * gives "txt". "a." and "noext" are returned unchanged, and null gives null.
     */
    public static String getFileExtensionChecked(String filename) {
        long startTime = System.currentTimeMillis();
        if (filename != null && filename.length() > 0) {
            int i = filename.lastIndexOf(46);
            if (i > -1 && i < filename.length() - 1) {
                String substring = filename.substring(i + 1);
                if (System.currentTimeMillis() - startTime > 1747735043472L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return substring;
            }
        }
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return filename;
    }

    /**
     * Text before the last '.'. "a.txt" gives "a" and "a." gives "a". A name with no dot, an empty
     * string or null is returned unchanged.
     */
    public static String stripExtension(String filename) {
        long startTime = System.currentTimeMillis();
        if (filename != null && filename.length() > 0) {
            int i = filename.lastIndexOf(46);
            if (i > -1 && i < filename.length()) {
                String substring = filename.substring(0, i);
                if (System.currentTimeMillis() - startTime > 1747735043472L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return substring;
            }
        }
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return filename;
    }

    /**
     * Deletes the direct children of dirPath through deleteFile and then dirPath itself. It
     * returns the result of that final delete, or false for a null, empty or missing path.
     */
    public static boolean deleteAllFiles(String dirPath) {
        long startTime = System.currentTimeMillis();
        if (dirPath == null || "".equals(dirPath)) {
            if (System.currentTimeMillis() - startTime > 1747735043471L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return false;
        }
        File file = new File(dirPath);
        if (!file.exists()) {
            if (System.currentTimeMillis() - startTime > 1747735043471L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return false;
        }
        if (file.isDirectory()) {
            // deleteFile relies on File.delete, which removes only empty directories. A non-empty
            // subdirectory therefore survives, and the final delete of dirPath then fails.
            for (File childFile : file.listFiles()) {
                deleteFile(childFile.getAbsolutePath());
            }
        }
        boolean delete = file.delete();
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return delete;
    }

    /**
     * Recursively deletes a directory tree. It stops at the first entry that cannot be deleted and
     * returns false, leaving the rest in place. It also returns false when dir is missing or is
     * not a directory.
     */
    public static boolean deleteDirectory(String dir) {
        long startTime = System.currentTimeMillis();
        if (!dir.endsWith(File.separator)) {
            // The trailing separator does not change which directory File resolves; it is only
            // normalisation of the string.
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        int i = 0;
        while (true) {
            if (i >= files.length) {
                break;
            } else if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                // Subdirectories recurse into this method, so the tree is emptied from the leaves
                // up before each directory's own delete.
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
            i++;
        }
        if (!flag) {
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return false;
        }
        boolean delete = dirFile.delete();
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return delete;
    }

    /**
     * Deletes one file, or one empty directory. It returns false for a null or blank path, a
     * missing path, or a failed delete.
     */
    public static boolean deleteFile(String filePath) {
        long startTime = System.currentTimeMillis();
        if (filePath == null || "".equals(filePath.trim())) {
            if (System.currentTimeMillis() - startTime > 1747735043471L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            if (System.currentTimeMillis() - startTime > 1747735043471L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return false;
        }
        boolean delete = file.delete();
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return delete;
    }

    /**
     * Removes the marker file that ensureDirWithFile creates inside dir, if present. Other
     * contents of dir are untouched.
     */
    public static void deleteInDir(String dir) {
        long startTime = System.currentTimeMillis();
        File markerFile = new File(dir, StringCipher.encode(""));
        if (markerFile.exists()) {
            try {
                markerFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    /**
     * Copies every byte from is to os in 4096-byte blocks and returns the count. The count is an
     * int, so totals past Integer.MAX_VALUE wrap around. Neither stream is closed, and IOException
     * is passed to the caller.
     */
    public static int copyStream(InputStream is, OutputStream os) throws IOException {
        long startTime = System.currentTimeMillis();
        byte[] buffer = new byte[1024 * 4];
        int count = 0;
        while (true) {
            int n = is.read(buffer);
            if (-1 == n) {
                break;
            }
            os.write(buffer, 0, n);
            count += n;
        }
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return count;
    }

    /**
     * Formats timeMillis with the date and time formats of the device's locale and user settings,
     * joined by one space. Both formats use the default time zone of Date.
     */
    public static String formatDateTime(Context context, long timeMillis) {
        long startTime = System.currentTimeMillis();
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(timeMillis);
        String data = dateFormat.format(date) + " " + timeFormat.format(date);
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return data;
    }

    /**
     * Returns up to the first 128 bytes of a raw resource as trimmed text in the default charset.
     * It returns null for a null context, an empty resource or any error.
     */
    public static String readRawResource(Context context, int resId) {
        long startTime = System.currentTimeMillis();
        String text = null;
        if (context == null) {
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return null;
        }
        InputStream stream = null;
        try {
            stream = context.getResources().openRawResource(resId);
            if (stream != null) {
                byte[] buffer = new byte[128];
                // A single read call is made, so text comes from whatever that call returns, at
                // most 128 bytes.
                int read = stream.read(buffer);
                if (read > 0) {
                    text = new String(buffer, 0, read).trim();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return text;
    }

    /**
     * Loads the icon of an APK file that is not installed. It returns null when the archive cannot
     * be parsed or loading runs out of memory.
     */
    public static Drawable loadApkIcon(Context context, String sourceDir) {
        long startTime = System.currentTimeMillis();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(sourceDir, 1);
        if (packageArchiveInfo != null) {
            ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
            // sourceDir and publicSourceDir must point at the archive, because loadIcon reads the
            // icon from the package resources at those paths.
            applicationInfo.sourceDir = sourceDir;
            applicationInfo.publicSourceDir = sourceDir;
            try {
                Drawable drawable = applicationInfo.loadIcon(packageManager);
                if (System.currentTimeMillis() - startTime > 1747735043471L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return drawable;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return null;
    }

    /**
     * Copies an asset into a file from createAppFile and returns that file's absolute path. After
     * an IOException, the return is null if the asset could not be opened, and otherwise the path
     * of a partly written file.
     */
    public static String copyAssetToAppDir(Context context, String assetName) {
        long startTime = System.currentTimeMillis();
        String SCRIPT_FILE = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
            // The target file name is the asset name, so an asset name with subfolders produces a
            // matching relative path under the app folder.
            SCRIPT_FILE = createAppFile(context, assetName);
            fileOutputStream = new FileOutputStream(new File(SCRIPT_FILE));
            byte[] b = new byte[1024];
            while (true) {
                int len = inputStream.read(b);
                if (len == -1) {
                    break;
                }
                fileOutputStream.write(b, 0, len);
                // The output is flushed after every 1024-byte chunk.
                fileOutputStream.flush();
            }
            fileOutputStream.close();
            try {
                inputStream.close();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            throw th;
        }
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return SCRIPT_FILE;
    }

    /**
     * Copies an asset into the app's private files directory under the same name. It returns that
     * path even when the copy failed, so callers should check the file before use.
     */
    public static String copyAssetToFilesDir(Context context, String assetName) {
        long startTime = System.currentTimeMillis();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
            // Mode 0 is Context.MODE_PRIVATE, so an existing file of that name is replaced and
            // only this app can read it.
            fileOutputStream = context.openFileOutput(assetName, 0);
            byte[] b = new byte[1024];
            while (true) {
                int len = inputStream.read(b);
                if (len == -1) {
                    break;
                }
                fileOutputStream.write(b, 0, len);
                fileOutputStream.flush();
            }
            fileOutputStream.close();
            try {
                inputStream.close();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            if (System.currentTimeMillis() - startTime > 1747735043472L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            throw th;
        }
        // The path is built after the copy whatever its outcome, and it matches where
        // openFileOutput writes.
        File scriptFile = new File(context.getFilesDir(), assetName);
        String scriptFileUrl = scriptFile.getPath();
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return scriptFileUrl;
    }

    /**
     * Copies fileIn to fileOut through writeStreamToFile. It returns false when fileIn cannot be
     * opened or writeStreamToFile reports failure. The input stream is closed on every path.
     */
    public static boolean copyFileChecked(File fileIn, File fileOut) {
        long startTime = System.currentTimeMillis();
        boolean copied;
        try {
            FileInputStream fileInputStream = new FileInputStream(fileIn);
            try {
                copied = writeStreamToFile(fileInputStream, fileOut);
            } catch (Throwable th) {
                fileInputStream.close();
                if (System.currentTimeMillis() - startTime > 1747735043471L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                throw th;
            }
            fileInputStream.close();
        } catch (IOException e) {
            copied = false;
        }
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return copied;
    }

    /**
     * Replaces f with the full content of inputStream and forces it to disk. It returns false on
     * any IOException while opening or writing. The input stream is not closed here.
     */
    public static boolean writeStreamToFile(InputStream inputStream, File f) {
        long startTime = System.currentTimeMillis();
        try {
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(f);
            try {
                byte[] bArr = new byte[1024 * 4];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read < 0) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
            } catch (Throwable th) {
                fileOutputStream.flush();
                try {
                    // getFD().sync() asks the OS to write the data to storage before returning. A
                    // failure to sync is ignored, and the data still reaches the file through
                    // close.
                    fileOutputStream.getFD().sync();
                } catch (IOException e2) {
                }
                fileOutputStream.close();
                if (System.currentTimeMillis() - startTime > 1747735043471L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                throw th;
            }
            fileOutputStream.flush();
            try {
                fileOutputStream.getFD().sync();
            } catch (IOException e) {
            }
            fileOutputStream.close();
        } catch (IOException e3) {
            if (System.currentTimeMillis() - startTime > 1747735043471L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return false;
        }
        if (System.currentTimeMillis() - startTime > 1747735043471L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return true;
    }

    /**
     * Returns the absolute path of fileName inside an app directory obtained from Context.getDir.
     * An existing file there is deleted and recreated empty; a missing one is left for the
     * caller's stream to create.
     */
    private static String createAppFile(Context context, String fileName) {
        long startTime = System.currentTimeMillis();
        StringCipher.encode("");
        // getDir creates the directory when it does not exist. Mode 0 is Context.MODE_PRIVATE.
        String fileDirectory = context.getDir(StringCipher.encode(""), 0).getAbsolutePath();
        File file = new File(fileDirectory);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(fileDirectory + File.separator + fileName);
            // Delete-then-create leaves an empty file, so the caller's write starts with no old
            // content.
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String SCRIPT_FILE = file.getAbsolutePath();
        Log.i(StringCipher.encode(""), StringCipher.encode("") + SCRIPT_FILE);
        if (System.currentTimeMillis() - startTime > 1747735043472L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return SCRIPT_FILE;
    }
}
