package com.utils.myutils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class ShareContentUtils {

    /**
     * Share this app for friend
     * @param context Context from where you call
     * @param textTitle The text of title of the chooser intent
     * @param textToSend The text you want to share
     * @param textError Message notification to user, if device not support or setup an Share intent
     */
    public static void shareApp(Context context, String textTitle, String textToSend, String textError) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, textToSend);
        try {
            context.startActivity(Intent.createChooser(intent, textTitle));
        }
        catch (ActivityNotFoundException ex) {
             Toast.makeText(context, textError, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Send a support email
     * @param context Context from where you call
     * @param textTitle The text of subject to send
     * @param textToSend The text you want to send
     * @param emailToSend Email of receive
     * @param textError Message notification to user, if device not support or setup an Send email intent
     */
    public static void shareSupport(Context context, String textTitle, String textToSend, String emailToSend, String textError) {
        // The mailto scheme limits the chooser to email apps. The address goes in the URI rather
        // than in an extra.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailToSend, null));
        email.putExtra(Intent.EXTRA_SUBJECT, textTitle);
        email.putExtra(Intent.EXTRA_TEXT, textToSend);
        try {
            //Send email support
            context.startActivity(Intent.createChooser(email, "Send email support"));
        } catch (ActivityNotFoundException ex) {
            // Uses the application context so the toast does not depend on the calling activity.
            Toast.makeText(context.getApplicationContext(), textError, Toast.LENGTH_SHORT).show();
        }
    }

    public static void sharedContent(Context context, String subject, String content) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK lets a non-activity context start the chooser, which here has no
        // ActivityNotFoundException handling.
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
        Intent shareIntent = Intent.createChooser(sharingIntent, "Share it");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
    }
}
