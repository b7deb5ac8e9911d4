/*
 * Runs as WorkManager work: builds the launcher intent with no extras, posts the journal reminder
 * under id 104, then reports success. Because the id is fixed, a later run replaces a journal
 * notification that is still showing instead of adding a second one. The id is also the request
 * code, so this intent does not share extras with other reminders.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import keto.weightloss.diet.plan.R;

/**
 * Journal reminder: a notification that opens the launcher.
 */
public class WmJournalNotify extends Worker {

    public WmJournalNotify(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Intent intent = ReminderNotification.openLauncher(context);
        ReminderNotification.post(context, 104, context.getString(R.string.journal_notification_title), context.getString(R.string.journal_notification_text), intent);
        return Result.success();
    }
}
