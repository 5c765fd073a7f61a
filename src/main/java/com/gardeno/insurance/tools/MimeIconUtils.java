package com.gardeno.insurance.tools;

import android.webkit.MimeTypeMap;

import androidx.annotation.DrawableRes;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;

import java.util.Locale;

/**
 * MIME types by file extension, the icon shown for files that are not images or videos, and the
 * extension the app gives each ISEnumMediaMimeType.
 */
public class MimeIconUtils {

    /**
     * Looks the type up by the text after the last dot, ignoring case: "/a/Photo.JPG" gives
     * "image/jpeg". Null when there is no extension or it is unknown.
     */
    public static String getMimeType(String pathOrName) {
        if (pathOrName == null) {
            return null;
        }
        int nDot = pathOrName.lastIndexOf('.');
        // A dot before the last slash belongs to a folder name, so "/a.b/file" has no extension.
        if (nDot < 0 || nDot < pathOrName.lastIndexOf('/')) {
            return null;
        }
        // Locale.US keeps the lowering stable. In a Turkish locale "GIF" would otherwise lower to
        // a dotless i and miss the table.
        String ext = pathOrName.substring(nDot + 1).toLowerCase(Locale.US);
        // A name ending in a dot, like "file.", has no extension.
        if (ext.isEmpty()) {
            return null;
        }

        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            // The types the app itself saves, in case the platform table lacks them.
            if (ext.equals("png")) mime = "image/png";
            else if (ext.equals("jpg") || ext.equals("jpeg")) mime = "image/jpeg";
            else if (ext.equals("pdf")) mime = "application/pdf";
        }
        return mime;
    }

    /**
     * The PDF placeholder for PDFs, the attachment icon for anything else.
     */
    @DrawableRes
    public static int loadMimeIcon(String mime) {
        if (mime != null && mime.equalsIgnoreCase(ISUtilsGeneral.ISEnumMediaMimeType.PDF.toString())) {
            return R.drawable.placeholder_pdf;
        }
        return R.drawable.ic_attachment;
    }

    /**
     * The extension, without the dot, for a MIME type: "png", "jpg" or "pdf" for the three
     * ISEnumMediaMimeType values ("image/jpeg" also gives "jpg"). Any other type gives the
     * platform's extension for it, or "png" (ISEnumMediaMimeType's default) when there is none.
     */
    public static String getDefaultExt(String mime) {
        if (mime == null) {
            return "png";
        }
        // Lowered once, so the checks below and the platform lookup ignore case.
        String szMime = mime.toLowerCase(Locale.US);
        if (szMime.equals("image/png")) return "png";
        // Both spellings give "jpg", never "jpeg".
        if (szMime.equals("image/jpg") || szMime.equals("image/jpeg")) return "jpg";
        if (szMime.equals("application/pdf")) return "pdf";

        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(szMime);
        return (ext != null) ? ext : "png";
    }
}
