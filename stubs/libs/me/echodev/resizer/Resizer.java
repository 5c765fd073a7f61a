// Stand-in for echodev Resizer: scales an image so its longer side is the target length and writes it in the given format and quality.
package me.echodev.resizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class Resizer {

    private int targetLength = 1080;
    private int quality = 80;
    private String outputFormat = "JPEG";
    private String outputFilename;
    private String outputDirPath;
    private File sourceImage;

    public Resizer(Context context) {
        outputDirPath = context.getCacheDir().getAbsolutePath();
    }

    public Resizer setTargetLength(int targetLength) { this.targetLength = targetLength; return this; }

    public Resizer setQuality(int quality) { this.quality = quality; return this; }

    public Resizer setOutputFormat(String outputFormat) { this.outputFormat = outputFormat; return this; }

    public Resizer setOutputFilename(String outputFilename) { this.outputFilename = outputFilename; return this; }

    public Resizer setOutputDirPath(String outputDirPath) { this.outputDirPath = outputDirPath; return this; }

    public Resizer setSourceImage(File sourceImage) {
        this.sourceImage = sourceImage;
        if (outputFilename == null) {
            outputFilename = sourceImage.getName().replaceFirst("\\.[^.]*$", "");
        }
        return this;
    }

    public File getResizedFile() throws IOException {
        Bitmap source = BitmapFactory.decodeFile(sourceImage.getAbsolutePath());
        if (source == null) {
            throw new IOException("Cannot decode " + sourceImage);
        }
        int w = source.getWidth();
        int h = source.getHeight();
        float scale = (float) targetLength / Math.max(w, h);
        Bitmap scaled = Bitmap.createScaledBitmap(source,
                Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);

        File dir = new File(outputDirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File out = new File(dir, outputFilename + "." + outputFormat.toLowerCase(Locale.US));
        FileOutputStream os = new FileOutputStream(out);
        try {
            scaled.compress(Bitmap.CompressFormat.valueOf(outputFormat.toUpperCase(Locale.US)), quality, os);
        } finally {
            os.close();
        }
        return out;
    }
}
