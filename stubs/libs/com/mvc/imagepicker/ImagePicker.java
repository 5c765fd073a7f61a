// Stand-in for mvc ImagePicker: starts the system gallery/camera chooser (request code 234) and decodes the picked or taken image.
package com.mvc.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;

public final class ImagePicker {

    private static final int PICK_IMAGE_ID = 234;
    private static final int MAX_SIDE = 2048;

    private ImagePicker() {
    }

    public static void pickImage(Fragment fragment, String chooserTitle) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(pickIntent, chooserTitle);
        // Without EXTRA_OUTPUT the camera returns a thumbnail Bitmap in the "data" extra.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                new Parcelable[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        fragment.startActivityForResult(chooser, PICK_IMAGE_ID);
    }

    /** The picked image, or null when the result is not an OK result of the picker. */
    public static Bitmap getImageFromResult(Context context, int requestCode, int resultCode, Intent imageReturnedIntent) {
        if (requestCode != PICK_IMAGE_ID || resultCode != Activity.RESULT_OK || imageReturnedIntent == null) {
            return null;
        }
        Uri uri = imageReturnedIntent.getData();
        if (uri == null) {
            Object thumbnail = imageReturnedIntent.getExtras() == null ? null : imageReturnedIntent.getExtras().get("data");
            return thumbnail instanceof Bitmap ? (Bitmap) thumbnail : null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            options.inSampleSize = 1;
            // This stub only halves the size until the longer side fits 2048 and never corrects
            // orientation, unlike the library, which rotates the image by its EXIF orientation.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return decode(context, uri, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
