package keto.weightloss.diet.plan.Data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.URLEncoder;

import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations_Collections;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations_Others;

/**
 * App-wide values and the shared clients that the screens use.
 */
public class BaseValues {

    private static AsyncHttpClient asyncHttpClient;
    private static SyncHttpClient syncHttpClient;
    private static Context appContext;

    /** The app's "prefs.xml" preferences, the file SecondActivity also opens by that name. */
    public static SharedPreferences prefs;
    /** The app id. */
    public static String packageName;
    /** In-app update switch. */
    public static boolean enableIAU = false;
    /** The app's version name, "1.0" when it cannot be read. */
    public static String version = "1.0";
    /** The value of MainActivity's "tag" extra. */
    public static String forksTitle = "recipe";

    /** The recipe database. */
    public DB_Sqlite_Operations db_sqlite_operations;
    /** The record of clicked splash messages. */
    public DB_Sqlite_Operations_Others db_sqlite_operations_others;
    /** The recipes saved in collections. */
    public DB_Sqlite_Operations_Collections db_sqlite_operations_collections;

    /**
     * The second argument is the calling activity where one is needed; callers pass null.
     */
    public BaseValues(Context context, Activity activity) {
        if (asyncHttpClient == null) {
            asyncHttpClient = new AsyncHttpClient();
        }
        if (syncHttpClient == null) {
            syncHttpClient = new SyncHttpClient();
        }
        appContext = context.getApplicationContext();
        packageName = context.getPackageName();
        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        try {
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            version = versionName != null ? versionName : "1.0";
        } catch (Exception e) {
            version = "1.0";
        }
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
        }
        db_sqlite_operations = new DB_Sqlite_Operations(context);
        db_sqlite_operations_others = new DB_Sqlite_Operations_Others(context);
        db_sqlite_operations_collections = new DB_Sqlite_Operations_Collections(context);
    }

    /** The shared async client; its callbacks run on the thread that made the request. */
    public AsyncHttpClient get_asyncObj() {
        return asyncHttpClient;
    }

    /** The shared blocking client: get returns after the handler's callback has run. */
    public SyncHttpClient get_syncObj() {
        return syncHttpClient;
    }

    /**
     * The common query parameters (language, app version, app id) to append after an existing
     * query: "&lang=…&version=…&packagename=…".
     */
    public String append_UrlParameters() {
        String lang = appContext.getSharedPreferences(packageName, Context.MODE_PRIVATE).getString("lang", "en");
        return "&lang=" + encode(lang) + "&version=" + encode(version) + "&packagename=" + encode(packageName);
    }

    /** The same parameters as {@link #append_UrlParameters()}, starting a query with "?". */
    public String getUrlParameters() {
        return "?" + append_UrlParameters().substring(1);
    }

    /**
     * Logs an analytics event named after the category (letters, digits and "_" only, at most
     * 40 characters) with the category, action and label as parameters. The flag marks a user
     * action and is not sent. Never throws.
     */
    public static void logAnalytics(String category, String action, String label, boolean flag) {
        try {
            String name = String.valueOf(category).replaceAll("[^A-Za-z0-9_]", "_");
            if (name.isEmpty() || !Character.isLetter(name.charAt(0))) {
                name = "event_" + name;
            }
            if (name.length() > 40) {
                name = name.substring(0, 40);
            }
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            bundle.putString("action", action);
            bundle.putString("label", label);
            FirebaseAnalytics.getInstance(appContext).logEvent(name, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
