/*
 * File helpers for RN bundles kept under RnConfig.bundleDir. They gate whether RN may run, unpack
 * a zipped asset into a folder, delete leftover .tmp copies, and check whether the bundle named by
 * a page URL is on disk. unzipAsset leaves its .tmp copy behind, and clearTempFiles removes such
 * files from the top level of bundleDir only. clearTempFiles and isBundleReady both need bundleDir
 * set first.
 */
package sdk.optional.rn;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class RnBundleUtil {
    private static final String TAG = "RnBundleUtil";
    /**
     * Suffix of the asset copy that unzipAsset writes before reading it back as a zip.
     */
    private static final String TEMP_SUFFIX = ".tmp";
    /**
     * Query parameter of an RN page URL that names its bundle.
     */
    public static final String BUNDLE_PARAM = "channel";

    public static boolean isRnSupported() {
        // True on API level 16 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isEnabled() {
        // Both the API level gate and the RnConfig inactive flag must allow RN.
        return isRnSupported() && !RnConfig.isRnInactive;
    }

    /**
     * Copies the asset to a temp file in destDir, then unzips it there.
     */
    public static void unzipAsset(Context context, String assetName, String destDir) {
        File dir = new File(destDir);
        File temp = new File(dir, assetName + TEMP_SUFFIX);
        try {
            // The result of mkdirs is ignored; if the folder is missing, opening the temp file
            // throws an IOException, which is caught below.
            dir.mkdirs();
            try (InputStream in = context.getAssets().open(assetName)) {
                copy(in, temp);
            }
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(temp))) {
                // Entries are read one at a time in archive order until getNextEntry returns null.
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    File file = new File(dir, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                    } else {
                        // Creates the parent folders for files whose folder entry comes later or
                        // is missing from the archive.
                        file.getParentFile().mkdirs();
                        // copy stops at the end of the current entry, because ZipInputStream
                        // reports end of stream there, and the stream stays open for the next
                        // entry.
                        copy(zip, file);
                    }
                }
            }
            RnLog.d(TAG, "unzipped " + assetName + " into " + destDir);
        } catch (IOException e) {
            RnLog.d(TAG, "unzip " + assetName + " failed: " + e);
        }
    }

    public static void clearTempFiles() {
        File[] files = new File(RnConfig.bundleDir).listFiles();
        // listFiles gives null when bundleDir does not exist or is not a directory.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(TEMP_SUFFIX)) {
                file.delete();
            }
        }
    }

    /**
     * True when the bundle that the page URL names is on disk at
     * bundleDir/bundleFolderName/id/id.bundle.
     */
    public static boolean isBundleReady(String pageUrl) {
        String bundleId = Uri.parse(pageUrl).getQueryParameter(BUNDLE_PARAM);
        if (TextUtils.isEmpty(bundleId)) {
            return false;
        }
        return new File(RnConfig.bundleDir + File.separator + RnConfig.bundleFolderName + File.separator
                + bundleId + File.separator + bundleId + ".bundle").exists();
    }

    private static void copy(InputStream in, File file) throws IOException {
        // Truncates any existing file. The output stream is closed here, but the caller owns and
        // closes the input.
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Writes exactly the n bytes that each read returned, and ends when read returns -1.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
    }
}
