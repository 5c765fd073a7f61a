// Stand-in for AWS TransferUtility: an upload copies the file to <files dir>/<bucket>/<key> on a background thread and reports IN_PROGRESS then COMPLETED (or FAILED).
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final Context context;

    /**
     * The AmazonS3 client is ignored here, unlike the AWS class, which sends uploads through it to
     * S3; this stub only copies files locally.
     */
    public TransferUtility(AmazonS3 s3, Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * A null file gives a FAILED state here, where the AWS class throws IllegalArgumentException
     * at once.
     */
    public TransferObserver upload(final String bucket, final String key, final File file) {
        final TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement());
        new Thread(new Runnable() {
            @Override
            public void run() {
                long total = file == null ? 0 : file.length();
                observer.changeState(TransferState.IN_PROGRESS, 0, total, null);
                try {
                    File dir = new File(context.getFilesDir(), bucket);
                    dir.mkdirs();
                    InputStream in = new FileInputStream(file);
                    OutputStream out = new FileOutputStream(new File(dir, key));
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    observer.changeState(TransferState.COMPLETED, total, total, null);
                } catch (Exception e) {
                    observer.changeState(TransferState.FAILED, 0, total, e);
                }
            }
        }, "TransferUtility-" + key).start();
        return observer;
    }
}
