/*
 * Builds the launcher intent through ReminderNotification, marks it with the
 * fromOneTimeNotifiacation flag so the launcher can tell it came from this notification, and
 * passes it to post with id 106 and the one-time title and text.
 */
package keto.weightloss.diet.plan.walking_files;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.work_manager.ReminderNotification;

/**
 * Fired by the launcher's daily alarm: posts a notification that opens the launcher with
 * fromOneTimeNotifiacation.
 */
public class OneTimeNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = ReminderNotification.openLauncher(context);
        launch.putExtra("fromOneTimeNotifiacation", true);
        ReminderNotification.post(context, 106, context.getString(R.string.one_time_notification_title),
                context.getString(R.string.one_time_notification_text), launch);
    }
}
