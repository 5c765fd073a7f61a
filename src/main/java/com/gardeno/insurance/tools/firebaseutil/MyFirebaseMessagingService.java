/*
 * Turns each incoming Firebase push into a system notification and keeps the device token in step
 * with the signed-in user. onNewToken stores a new token on the push-notification manager and, for
 * a logged-in user, sends it to the server before copying it onto the current user.
 * onMessageReceived hands each message to sendNotificationFirebase. That method posts the
 * notification and republishes the RemoteMessage on the event bus on the main thread. While
 * MainActivity.activity is set and the user is logged in, it also asks the claim manager to reload
 * tasks on that activity's UI thread.
 */
package com.gardeno.insurance.tools.firebaseutil;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.pushnotification.ISPushNotificationManager;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.tools.BusProvider;
import com.gardeno.insurance.ui.activity.MainActivity;
import com.gardeno.insurance.ui.activity.NotificationActivity;
import com.utils.myutils.DebugMessageUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";
    private static final String CHANNEL_ID = "push_messages";

    @Override
    public void onNewToken(final String refreshedToken) {
        super.onNewToken(refreshedToken);

        // An empty token is dropped before anything is stored, so the manager keeps whatever token
        // it held before.
        if (refreshedToken.equals("")) {
            return;
        }

        // The token is stored on the manager whether or not a user is logged in; only the server
        // update depends on login.
        ISPushNotificationManager.sharedInstance().fcmToken = refreshedToken;
        if (ISUserManager.sharedInstance().isLoggedIn()) {
            ISUserManager.sharedInstance().requestUpdateUserPushToken(getBaseContext(), refreshedToken, new ISNetworkManagerResponse() {
                @Override
                public void onComplete(ISNetworkResponseDataModel responseModel) {
                    // The local user's szDeviceToken changes only after the server call completes;
                    // on error nothing is recorded and the old value stays.
                    ISUserManager.sharedInstance().currentUser.szDeviceToken = refreshedToken;
                }

                @Override
                public void onError(ISNetworkResponseDataModel responseDataModel) {

                }
            });
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        sendNotificationFirebase(this, remoteMessage);
    }

    /**
     * Builds and shows one notification for the message, then passes the same message on to the
     * bus and the task refresh. Firebase calls onMessageReceived off the main thread, so both of
     * those steps hand their work to the main thread explicitly.
     */
    private void sendNotificationFirebase(Context context, RemoteMessage remoteMessage) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // A single space is the fallback text when the push has no notification part or that part
        // has no body, for example a data-only message.
        String message = " ";
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            message = remoteMessage.getNotification().getBody();
        }

        // Tapping the notification opens NotificationActivity, and auto-cancel dismisses it.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_small_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(MyApplication.getInstance().htmlToTextNone(message))
                        .setAutoCancel(true)
                        .setContentIntent(initClickPendingIntent(context))
                        .setSound(defaultSoundUri);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android 8 a notification shows only on its channel; creating an existing channel
        // again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The fixed id 0 makes each new push replace the notification still shown instead of
        // stacking, so at most one of these is visible at a time.
        notificationManager.notify(0, notificationBuilder.build());

        // send Bus
        sendBusEvenUseRx(remoteMessage);

        // MainActivity.activity is a static reference; when it is null the task refresh is skipped
        // entirely, though the notification and bus event above have already gone out.
        if (MainActivity.activity != null) {
            MainActivity.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Login is checked on the UI thread when the runnable runs, not when the push
                    // arrived; both outcomes of requestGetTasks are left unhandled here.
                    if (ISUserManager.sharedInstance().isLoggedIn()) {
                        ISClaimManager.sharedInstance().requestGetTasks(new ISNetworkManagerResponse() {
                            @Override
                            public void onComplete(ISNetworkResponseDataModel responseModel) {

                            }

                            @Override
                            public void onError(ISNetworkResponseDataModel responseDataModel) {

                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 before creating a
     * new one. FLAG_IMMUTABLE is required from Android 12.
     */
    private PendingIntent initClickPendingIntent(Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Wraps the message in a Single so that BusProvider.post runs on the main thread. The callable
     * runs at subscription on the calling thread, and observeOn moves only onSuccess to the main
     * looper. A debug log and toast follow each post, and onError does nothing.
     */
    private void sendBusEvenUseRx(final RemoteMessage remoteMessage) {
        DebugMessageUtils.logD("sendBusEvenUse");
        Single.fromCallable(new Callable<RemoteMessage>() {
            @Override
            public RemoteMessage call() {
                return remoteMessage;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<RemoteMessage>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(RemoteMessage data) {
                        BusProvider.getInstance().post(data);
                        DebugMessageUtils.logD("sendBusEvenUse");
                        MyApplication.getInstance().toastD("sendBusEvenUseRx");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Reads the background-mode flag once on the calling thread and delivers that captured value
     * to the main thread; onSuccess takes no action on it.
     */
    private void sendServiceMessagesTabUseRx() {
        final boolean isBackgroundMode = MyApplication.getInstance().isBackgroundMode();
        Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return isBackgroundMode;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean data) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
