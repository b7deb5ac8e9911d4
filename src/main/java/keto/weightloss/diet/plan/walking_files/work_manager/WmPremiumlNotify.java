/*
 * Runs as WorkManager work: marks the launcher intent with fromEnterPremiumHome and posts the
 * premium reminder under id 105, then reports success. The id doubles as the PendingIntent request
 * code, so this extra is not overwritten by another reminder kind's intent. A later run replaces a
 * premium notification that is still shown.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import keto.weightloss.diet.plan.R;

/**
 * Premium reminder: a notification that opens the launcher with fromEnterPremiumHome.
 */
public class WmPremiumlNotify extends Worker {

    public WmPremiumlNotify(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Intent intent = ReminderNotification.openLauncher(context);
        intent.putExtra("fromEnterPremiumHome", true);
        ReminderNotification.post(context, 105, context.getString(R.string.premium_notification_title), context.getString(R.string.premium_notification_text), intent);
        return Result.success();
    }
}
