package com.gardeno.insurance.tools;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.gardeno.insurance.MyApplication;

import java.io.File;
import java.io.IOException;

public class FileHelper {

    /**
     * These paths are resolved when the class is first loaded, so the application context must
     * already exist by then.
     */
    private static File INTERNAL_DIR_PATH = MyApplication.getInstance().getAppContext().getFilesDir();
    private static File EXTERNAL_DIR_PATH = MyApplication.getInstance().getAppContext().getExternalFilesDir(null);
    private static File EXTERNAL_STORAGE_DIR_PATH = EXTERNAL_DIR_PATH;

    private static File mInternalTempDir = new File(INTERNAL_DIR_PATH, "tmp");
    private static File mExternalTempDir = new File(EXTERNAL_DIR_PATH, "tmp");
    private static File mExAttachmentsDir = new File(EXTERNAL_DIR_PATH, "Attachments");
    private static File mExStorageInsuranceDir = new File(EXTERNAL_STORAGE_DIR_PATH, "Insurance");

    /**
     * the internal storage is not good practice for saving non-private
     * files like media. Because all media files will be deleted when app is uninstalled
     * So we should use the ExternalDirectory for safe files or media
     *
     * @param fileName the name of file
     * @return File
     */
    public static File createInternalFile(String fileName) {
        // This delegates to the internal variant, so the file is made directly in the internal
        // files dir.
        return createInternalFile(null, fileName);
    }

    /**
     * A non-null parentDir is created under the internal files dir; a null one puts the file
     * directly in it.
     */
    public static File createInternalFile(String parentDir, String fileName) {
        File dirFile = INTERNAL_DIR_PATH;
        if (parentDir != null) {
            dirFile = new File(INTERNAL_DIR_PATH, parentDir);
            if (!dirFile.exists())
                dirFile.mkdirs();
        }
        return new File(dirFile, fileName);
    }


    /**
     * the internal storage is not good practice for saving non-private
     * files like media. Because all media files will be deleted when app is uninstalled
     * So we should use the ExternalDirectory for safe files or media
     *
     * @param fileName the name of file
     * @return File
     */
    public static File createExternalFile(String fileName) {
        return createExternalFile(null, fileName);
    }

    /**
     * A non-null parentDir is created under the external files dir; a null one puts the file
     * directly in it.
     */
    public static File createExternalFile(String parentDir, String fileName) {
        File dirFile = EXTERNAL_DIR_PATH;
        if (parentDir != null) {
            dirFile = new File(EXTERNAL_DIR_PATH, parentDir);
            if (!dirFile.exists())
                dirFile.mkdirs();
        }
        return new File(dirFile, fileName);
    }

    public static File createInternalTemporaryFile(String prefix, String suffix) throws IOException {
        return createTemporaryFile(prefix, suffix, false);
    }

    public static File createExternalTemporaryFile(String prefix, String suffix) throws IOException {
        return createTemporaryFile(prefix, suffix, true);
    }

    public static File createTemporaryFile(String prefix, String suffix) throws IOException {
        // On SDK above 19 temp files go to internal storage, otherwise to external storage.
        boolean inExternal = !isSupportPrivateFile();
        return createTemporaryFile(prefix, suffix, inExternal);
    }

    public static File createTemporaryFile(String prefix, String suffix, boolean makeInExternal) throws IOException {
        File tempFile = File.createTempFile(prefix, suffix, makeInExternal ? getExTempDirectory() : getInTempDirectory());
        // The file is removed only at a normal JVM exit, so callers should delete it themselves
        // when done.
        tempFile.deleteOnExit();
        return tempFile;
    }

    /**
     * private file is support by FileProvider
     *
     * @return true if support
     */
    private static boolean isSupportPrivateFile() {
        return android.os.Build.VERSION.SDK_INT > 19;
    }

    private static File getInTempDirectory() {
        if (!mInternalTempDir.exists())
            mInternalTempDir.mkdirs();
        return mInternalTempDir;
    }

    private static File getExTempDirectory() {
        if (!mExternalTempDir.exists())
            mExternalTempDir.mkdirs();
        return mExternalTempDir;
    }

    public static File getAttachmentFile(String parentDir, String fileName) {
        File dirFile = getExAttachmentsDir();
        if (parentDir != null) {
            dirFile = new File(getExAttachmentsDir(), parentDir);
            // The .nomedia marker is written only when the subfolder is first created, so folders
            // that already exist never get one.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
                makeNoMediaDir(dirFile);
            }
        }
        return new File(dirFile, fileName);
    }

    public static File getExAttachmentsDir() {
        if (!mExAttachmentsDir.exists())
            mExAttachmentsDir.mkdirs();
        return mExAttachmentsDir;
    }

    public static File getExStorageDir() {
        if (!mExStorageInsuranceDir.exists())
            mExStorageInsuranceDir.mkdirs();
        return mExStorageInsuranceDir;
    }

    /**
     * Converts a File to a Uri
     *
     * @param file
     * @return Uri, or null if file is null
     */
    public static Uri getUriForFile(File file) {
        if (file == null) return null;

        if (isSupportPrivateFile()) {
            // The authority is the package name plus ".provider" and must match the provider
            // declared in the manifest.
            return FileProvider.getUriForFile(MyApplication.getInstance().getAppContext(),
                    MyApplication.getInstance().getAppContext().getPackageName() + ".provider",
                    file);
        }
        return Uri.fromFile(file);
    }

    private static void makeNoMediaDir(File srcDir) {
        if (srcDir.exists()) {
            File noMediaImgFile = new File(srcDir, ".nomedia");
            if (!noMediaImgFile.exists())
                try {
                    noMediaImgFile.createNewFile();
                } catch (Exception e) {
                    LogUtil.logE(null, e);
                }
        }
    }
}
