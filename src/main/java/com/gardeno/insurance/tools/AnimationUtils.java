/*
 * Launches an activity from a source activity, either plainly or for a result, animating it as a
 * scale-up from a given view's bounds or, with no view, with the app's fast fade-in and fade-out
 * transitions.
 */
package com.gardeno.insurance.tools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.gardeno.insurance.R;

public final class AnimationUtils {

    // SHOW ACTIVITY WITH SCALE UP ANIMATION, STARTING FROM THE GIVEN VIEW'S BOUNDS
    public static void startActivityWithAnimation(Activity activity, View view, Intent intent, int requestCode) {
        // A null activity makes the whole call a no-op.
        if(activity != null) {
            ActivityOptionsCompat options = null;
            if (view != null) {
                // Only the view path adds SINGLE_TOP and CLEAR_TOP, so an existing target instance
                // is reused and activities above it are finished.
                intent.setFlags(intent.getFlags() |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0,
                        view.getWidth(), view.getHeight());
            }
            // A requestCode of 0 means a plain start with no result expected.
            if(requestCode != 0) {
                if (options != null) {
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, options.toBundle());
                } else {
                    activity.startActivityForResult(intent, requestCode);
                    activity.overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
                }
            } else {
                if (options != null) {
                    ActivityCompat.startActivity(activity, intent, options.toBundle());
                } else {
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
                }
            }
        }
    }

}
