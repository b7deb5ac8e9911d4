package keto.weightloss.diet.plan.walking_files.work_manager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Calendar;

import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Article reminder: a notification titled with one of the articles cached in prefs.xml
 * "articlejsonval" (a different one each day of the year) that opens the launcher with the
 * reader on top (readerfragment, articlereader). Nothing is posted when no article is cached.
 */
public class WmArticleNotify extends Worker {

    public WmArticleNotify(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        try {
            JSONArray jsonArray = new JSONArray(context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("articlejsonval", "[]"));
            if (jsonArray.length() == 0) {
                return Result.success();
            }
            JSONObject article = jsonArray.getJSONObject(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % jsonArray.length());
            Intent intent = ReminderNotification.openLauncher(context);
            intent.putExtra("readerfragment", true);
            intent.putExtra("articlereader", article.toString());
            ReminderNotification.post(context, 103, context.getString(R.string.article_notification_title), article.optString("title"), intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result.success();
    }
}
