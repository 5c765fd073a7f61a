/*
 * Helpers for files on device storage: saving bitmaps, reporting sizes as text, finding a readable
 * path for a content or file URI, copying files, and applying EXIF rotation. The URI resolvers
 * first ask the content resolver for the media _data column. When that gives nothing, they fall
 * back to getRealFilePath, which may copy the stream into the cache folder through copyStream.
 * rotateBitmapOrientation writes its result through the format-taking saveBitmapToFile, and
 * copyFile shares copyStream with that copy step. Nothing is kept between calls, and most failures
 * are logged through DebugMessageUtils and reported as false or null.
 */
package com.utils.myutils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The new name is resolved against the external storage root, not the source's folder, so path
     * /a/b/x.jpg with filename y.jpg targets y.jpg in that root. It gives false when that root or
     * the source does not exist.
     */
    public static boolean renameFile(String path, String filename) {
        File sdCard = Environment.getExternalStorageDirectory();
        // moves the file into the root of external storage under the new name
        if (sdCard.exists()) {

            File from = new File(path);
            File to = new File(sdCard, filename);
            if (from.exists()) {
                from.renameTo(to);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Unlike the PNG overload below, this one does not create the parent folder, so a missing
     * folder makes FileOutputStream throw FileNotFoundException and the method returns false.
     * Quality follows Bitmap.compress, from 0 to 100.
     */
    public static boolean saveBitmapToFile(final Bitmap src, final Bitmap.CompressFormat format, final int quality, final File file) {
        OutputStream out = null;
        if (file == null) {
            DebugMessageUtils.logD("Error creating media file, check storage permissions.");
            return false;
        }

        try {
            out = new FileOutputStream(file);
            src.compress(format, quality, out);
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            DebugMessageUtils.logD("File not found: " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            DebugMessageUtils.logD("Error attempting to close stream.");
        }
        return false;
    }

    /**
     * Save the bitmap as PNG to the given file, creating the parent folder if needed.
     *
     * @param finalBitmap bitmap to save
     * @param quality     compression quality
     * @param file        destination file
     * @return true if the bitmap was written
     */
    public static boolean saveBitmapToFile(final Bitmap finalBitmap, final int quality, final File file) {
        // The parent path is read here, before the null check on the next branch.
        File destDir = new File(file.getParent());
        try {
            if (finalBitmap != null) {
                // If mkdirs cannot make the folder, opening the stream on the next line throws,
                // and the catch returns false.
                if (file.getParent() != null && !destDir.isDirectory()) {
                    destDir.mkdirs();
                }
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so Bitmap.compress ignores quality for this format.
                finalBitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
                out.close();
                return true;
            } else {
                DebugMessageUtils.logD("Bitmap == null. Save error");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugMessageUtils.logD("Bitmap image parsing error");
            return false;
        }
    }

    /**
     * The unit is chosen at thresholds of 1024 and 1024², and the division truncates: 1536 bytes
     * gives "1 kb" and 3,000,000 bytes gives "2 Mb". Null data skips to the "(NULL) Kb" result.
     */
    public static String getByteSize(byte[] data) {
        try {
            if (data != null) {
                long size = 0;
                long kilobyte = 1024;
                long megabyte = kilobyte * kilobyte;

                size = data.length;

                if (size < kilobyte) {
                    return String.valueOf(size) + " b";
                } else if (size >= kilobyte && size < megabyte) {
                    return String.valueOf(size / kilobyte) + " kb";
                } else {
                    return String.valueOf(size / megabyte) + " Mb";
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "(NULL) Kb";
    }

    public static long getFileFolderSize(String filePath) {
        File file = new File(filePath);
        return getFileFolderSize(file);
    }

    /**
     * A directory's total is the recursive sum of the lengths of its files, and the directory
     * entries themselves add nothing. A plain file gives its own length, and a path that does not
     * exist gives 0 because File.length returns 0 for it.
     */
    public static long getFileFolderSize(File file) {
        long size = 0;
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                size += getFileFolderSize(child);
            }
        } else {
            size = file.length();
        }
        return size;
    }

    /**
     * The length is first cut to whole kilobytes and then to megabytes once that reaches 1024. For
     * example, 2,500,000 bytes becomes 2441 Kb and then "2 Mb", while a file under 1024 bytes
     * gives "0 Kb".
     */
    public static String getFileSize(File file) {
        try {
            if (file != null) {
                long size = 0;
                size = file.length() / 1024;
                if (size >= 1024) {
                    return String.valueOf(size / 1024) + " Mb";
                } else {
                    return String.valueOf(size) + " Kb";
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "(NULL) Kb";
    }

    /**
     * filePath is treated as a file path, and the folder before its last '/' is created, so
     * "/a/b/c.txt" creates "/a/b". A path without '/' makes substring throw on index -1, and that
     * error is only logged.
     */
    public static void createFolder(String filePath) {
        File file = null;
        try {
            file = new File(filePath.substring(0, filePath.lastIndexOf("/")));
            DebugMessageUtils.logD("createFolder: " + file.exists());
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception ex) {
            DebugMessageUtils.logE("creating file error: " + ex.getMessage());
        }
    }

    /*
     * Resolves the real file path behind a URI by querying its _data column.
     */
    public static String getRealFilePathFromURI(Context context, Uri contentURI) {
        // When there is no cursor, no _data column, no row or a null value, the work passes to
        // getRealFilePath, which may return the path of a copy in the cache folder. The finally
        // block closes the cursor, including after that fallback returns.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentURI, proj, null, null, null);
            // Using -1 for a null cursor lets the short-circuit in the next condition return
            // before the cursor is touched.
            int column_index = (cursor != null) ? cursor.getColumnIndex(MediaStore.Images.Media.DATA) : -1;
            if (column_index < 0 || !cursor.moveToFirst() || cursor.getString(column_index) == null) {
                return getRealFilePath(context, contentURI);
            }
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * The managed cursor is left open here so the activity can manage it. A URI without a _data
     * row falls back to getRealFilePath, and gives null when that can't read it either.
     */
    public static File getRealFileFromURI(Activity activity, Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
        int column_index = (cursor != null) ? cursor.getColumnIndex(MediaStore.Images.Media.DATA) : -1;
        if (column_index < 0 || !cursor.moveToFirst() || cursor.getString(column_index) == null) {
            String path = getRealFilePath(activity, contentUri);
            return path == null ? null : new File(path);
        }
        File file = new File(cursor.getString(column_index));
        return file;
    }

    /**
     * Returns null when the query fails, has no rows or has no _data path. The cursor is closed
     * in every case.
     */
    public static File getRealFileFromURI2(Activity activity, Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        File file = null;
        Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // Some providers have no _data column, and this guard keeps getString from being
            // called with -1.
            String picturePath = (column_index >= 0) ? cursor.getString(column_index) : null;
            if (picturePath != null)
                file = new File(picturePath);
        }
        if (cursor != null) {
            cursor.close();
        }
        return file;
    }

    /**
     * The file path behind a URI: a file URI gives its path, a content URI its readable _data
     * column. A content URI without one (as ACTION_GET_CONTENT pickers return) is copied into the
     * cache folder, keeping its extension, and the copy's path is returned. Null when the URI
     * can't be read.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }

        String name = null;
        Cursor cursor = null;
        try {
            // A null projection asks for all columns, so _data and DISPLAY_NAME are both read from
            // one row.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = (dataIndex >= 0) ? cursor.getString(dataIndex) : null;
                // A stored path can exist and still be unreadable by this app, and then the
                // content is copied instead.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = (nameIndex >= 0) ? cursor.getString(nameIndex) : null;
            }
        } catch (Exception e) {
            DebugMessageUtils.logD("getRealFilePath query: " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }

        // A name without an extension gets one from the URI's MIME type: "photo" of type image/png
        // becomes "photo.png". With no name and no known type, the name is "file.jpg".
        if (name == null || name.lastIndexOf('.') < 0) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            name = (name != null ? name : "file") + "." + (ext != null ? ext : "jpg");
        }
        // The timestamp keeps repeated picks of the same name apart. Replacing '/' stops the
        // display name from adding folders under the cache folder, so "a/b.jpg" is stored as a
        // flat name.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + name.replace('/', '_'));
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                copyStream(in, copy);
            } finally {
                in.close();
            }
            return copy.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            DebugMessageUtils.logE("getRealFilePath copy: " + e.getMessage());
            return null;
        }
    }

    /**
     * Applies the EXIF orientation (90, 180 or 270 degrees): the turned image is saved as JPEG in
     * the cache folder and that file returned. A file needing no turn, or one that can't be
     * decoded, is returned as it is.
     */
    public static File rotateBitmapOrientation(Context context, File file) throws IOException {
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees;
        // Flipped and transposed orientations also fall to default and return the file untouched.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
            case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
            case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
            default: return file;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return file;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Passing true turns on bilinear filtering, and for 90 and 270 degrees the width and
        // height swap.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // The name is taken from the source file, so turning another file with the same name
        // overwrites this cache copy. The result is JPEG data even when the name keeps another
        // extension.
        File rotatedFile = new File(context.getCacheDir(), "rotated_" + file.getName());
        if (!saveBitmapToFile(rotated, Bitmap.CompressFormat.JPEG, 95, rotatedFile)) {
            return file;
        }
        return rotatedFile;
    }

    /**
     * Copies src over dst, creating dst's folder. False when src can't be read or dst written.
     */
    public static boolean copyFile(File src, File dst) {
        try {
            InputStream in = new FileInputStream(src);
            try {
                copyStream(in, dst);
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            DebugMessageUtils.logE("copyFile error: " + e.getMessage());
            return false;
        }
    }

    /**
     * The parent folder is created first, and then the data is copied in 8 KB chunks. The output
     * is closed here, but the caller owns the input stream and must close it.
     */
    private static void copyStream(InputStream in, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(dst);
        try {
            byte[] buffer = new byte[8192];
            int count;
            // A read into a non-empty buffer returns at least one byte or -1, so "> 0" stops only
            // at the end of the stream.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
        }
    }
}
