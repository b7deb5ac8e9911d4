/*
 * Runs as WorkManager work: marks the launcher intent with fromMealNotification and posts the meal
 * reminder under id 101, then reports success. The id doubles as the PendingIntent request code,
 * so this extra is not overwritten by another reminder kind's intent. A later run replaces a meal
 * notification that is still shown.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import keto.weightloss.diet.plan.R;

/**
 * Meal reminder: a notification that opens the launcher on the "you" screen (fromMealNotification).
 */
public class WmMealNotify extends Worker {

    public WmMealNotify(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Intent intent = ReminderNotification.openLauncher(context);
        intent.putExtra("fromMealNotification", true);
        ReminderNotification.post(context, 101, context.getString(R.string.meal_notification_title), context.getString(R.string.meal_notification_text), intent);
        return Result.success();
    }
}
