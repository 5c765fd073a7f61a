/*
 * Sets up process-wide services at startup and offers helpers reached through the singleton.
 * onCreate stores the instance and application context in static fields, initialises Moxy and
 * Realm, registers the connectivity receiver, and adds a foreground listener that reloads tasks
 * for a logged-in user. The toast, background-check and context methods read the static context,
 * so they need onCreate to have run first; the rest are stateless text, HTML and bitmap helpers.
 */
package com.gardeno.insurance;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkChangeReceiver;
import com.gardeno.insurance.ismodels.offline.OfflineManager;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.tools.Foreground;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import moxy.MvpFacade;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;

public class MyApplication extends MultiDexApplication {

    private static MyApplication mInstance;
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * Returns null until onCreate has run, because the instance is only assigned there.
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        MvpFacade.init();

        // The static context is set inside this call, so Realm and the later helpers share the
        // application context.
        Realm.init(MyApplication.context = getApplicationContext());


        // With deleteRealmIfMigrationNeeded, a schema change drops the local database instead of
        // migrating it, so cached data is lost.
        RealmConfiguration localRealmConfig = new RealmConfiguration.Builder().
                name("insurance.realm").
                schemaVersion(6).
                deleteRealmIfMigrationNeeded().
                build();

        Realm.setDefaultConfiguration(localRealmConfig);

        // Connectivity changes reach the app only through a receiver registered at run time; a
        // reachable network starts the offline queue's sync.
        registerReceiver(new ISNetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        Foreground.get(this).addListener(listener);
        fixGoogleMapBug();
    }

    /**
     * The field is initialised when the object is built, before onCreate registers it. Each return
     * to the foreground requests the task list again for a logged-in user.
     */
    Foreground.Listener listener = new Foreground.Listener() {
        @Override
        public void onBecameForeground() {
            if (ISUserManager.sharedInstance().isLoggedIn()) {
                ISClaimManager.sharedInstance().requestGetTasks(null);
            }
        }
        @Override
        public void onBecameBackground() {}
    };

    public class MyMigration implements RealmMigration {

        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        }
    }

    /**
     * The receiver class holds a single static listener, so each call replaces the previous one.
     */
    public void setConnectivityListener(ISNetworkChangeReceiver.ConnectivityReceiverListener listener) {
        ISNetworkChangeReceiver.connectivityReceiverListener = listener;
    }

    /**
     * Runs once per app data. The flag is written whatever delete returns, so a missing file still
     * counts as handled, and clearing app data repeats the step.
     */
    private void fixGoogleMapBug() {

        SharedPreferences prefs = getSharedPreferences("google_bug", Context.MODE_PRIVATE);

        if (!prefs.contains("fixed")) {
            File corruptedZoomTables = new File(getFilesDir(), "ZoomTables.data");
            corruptedZoomTables.delete();
            prefs.edit().putBoolean("fixed", true).apply();
        }
    }

    public Context getAppContext() {
        return this.context;
    }

    /**
     * Reports foreground only when a process marked IMPORTANCE_FOREGROUND lists this package. If
     * there is no such entry, the default of true is returned.
     */
    public boolean isBackgroundMode() {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

    public void showToast(String msg) {
        if (!(msg == null || msg.isEmpty())) {
            Toast.makeText(this.context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a toast only when BuildConfig.DEBUG is true, and skips empty messages through
     * showToast.
     */
    public void showToastDEBUG(String msg) {
        if (BuildConfig.DEBUG) {
            showToast(msg);
        }
    }

    /**
     * Unlike showToastDEBUG, it does not filter out null or empty messages.
     */
    public void toastD(String msg) {
        if (BuildConfig.DEBUG) {
            Toast.makeText(this.context, msg, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Null gives an empty string. From KitKat on, the ISO-8859-1 bytes are decoded with the
     * default charset. Older SDKs read Cp1251 bytes as ISO-8859-1, and an unsupported charset
     * returns the input unchanged.
     */
    public String convertCp1251ToISO8859(final String cp1251) {

        String result = "";

        if (cp1251 != null) {
            result = cp1251;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final byte[] iso8859 = cp1251.getBytes(StandardCharsets.ISO_8859_1);
                result = new String(iso8859);
            } else {
                try {
                    final byte[] iso8859 = cp1251.getBytes("Cp1251");
                    result = new String(iso8859, "ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Null passes through. A bitmap is rescaled only when one of its sides exceeds maxSize;
     * otherwise the same object is returned.
     */
    public Bitmap resizeBitmapIfNeed(Bitmap bm, int maxSize) {

        if (bm != null) {
            if (bm.getWidth() > maxSize || bm.getHeight() > maxSize) {
                bm = resizeBitmap(bm, maxSize);
            }
        }

        return bm;
    }

    /**
     * Multiplying before dividing keeps the integer math precise: 4000x3000 with maxSize 1000
     * gives a height of 3000*1000/4000 = 750 and a width of 1000. Square images take the else
     * branch, and smaller images are scaled up.
     */
    public Bitmap resizeBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // scale the longer side down to maxSize, keeping the aspect ratio
        if (width > height) {
            height = height * maxSize / width;
            width = maxSize;
        } else {
            width = width * maxSize / height;
            height = maxSize;
        }
        return Bitmap.createScaledBitmap(image, width, height, false);
    }

    /**
     * Parses the markup and keeps only its visible text; null becomes an empty string.
     */
    public String fromHtmlToText(String html) {
        if (html != null) {
            Document doc = Jsoup.parse(html);
            html = doc.text();
        } else {
            html = "";
        }
        return html;
    }

    /**
     * Keeps only Jsoup's simple-text inline formatting tags and strips the rest; null gives an
     * empty string.
     */
    public String htmlToTextSimple(String html) {
        if (html != null) {
            html = Jsoup.clean(html, Whitelist.simpleText());
        } else {
            html = "";
        }
        return html;
    }

    /**
     * Whitelist.none removes every tag and keeps only the text.
     */
    public String htmlToTextNone(String html) {
        if (html != null) {
            html = Jsoup.clean(html, Whitelist.none());
        } else {
            html = "";
        }
        return html;
    }

    /**
     * Reduces the source to simple-text tags, then renders it as a Spanned, using the
     * FROM_HTML_MODE_LEGACY overload from Android N on.
     */
    public Spanned fromHtmlToTextSimple(String source) {

        if (source == null) {
            source = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlToTextSimple(source), Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(htmlToTextSimple(source));
        }
    }


    /**
     * Closes the offline manager's Realm before the framework's own teardown.
     */
    @Override
    public void onTerminate() {
        OfflineManager.sharedInstance().closeRealmObject();
        super.onTerminate();
    }

}
