package keto.weightloss.diet.plan.Data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cz.msebera.android.httpclient.Header;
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
    /** The SIM's country code, for analytics. */
    public static String simcountry = "";
    /** The content language ("lang" in the package-named preferences); "en" enables servings. */
    public static String selected_language = "en";
    /** Favourites made so far (pref "favcount"). */
    public static int favcount;
    /** Tells the favourites screen to reload. */
    public static boolean refresh_favourites;
    /** Fade (true) or slide transitions. */
    public static boolean newTransition;
    /** Back-stack names of the meal planner and the shopping list. */
    public static String sheduleMealTitle = "Meal planner", shoppingListTitle = "Shopping list";
    /** Premium bought (the purchase flags in prefs.xml), and the remove-ads purchase. */
    public static boolean premium, removeads_IAP;
    /** This build offers premium. */
    public static boolean premiumOptionAvailable = true;
    public static boolean debugging = false;
    /** Signed in, and the user's id (prefs "logged_in", "cookBkId"). */
    public static boolean logged_in;
    public static String cookBkId = "";
    /** First use of "edit recipe" (pref "first_fork") and of "send to watch" (pref "firstWearNotification"). */
    public static boolean first_fork = true, firstWearNotification = true;
    /** Free prints/PDFs left (pref "trialLeftPrint"). */
    public static int trialLeftPrint = 3;

    /** The recipe database. */
    public DB_Sqlite_Operations db_sqlite_operations;
    /** The record of clicked splash messages. */
    public DB_Sqlite_Operations_Others db_sqlite_operations_others;
    /** The user's recipe collections. */
    public DB_Sqlite_Operations_Collections db_sqlite_operations_collections;

    /** The activity argument is unused; callers pass null. */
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
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            version = "1.0";
        }
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
        }
        db_sqlite_operations = new DB_Sqlite_Operations(context);
        db_sqlite_operations_others = new DB_Sqlite_Operations_Others(context);
        db_sqlite_operations_collections = new DB_Sqlite_Operations_Collections(context);
        selected_language = context.getSharedPreferences(packageName, Context.MODE_PRIVATE).getString("lang", "en");
        favcount = prefs.getInt("favcount", 0);
        first_fork = prefs.getBoolean("first_fork", true);
        firstWearNotification = prefs.getBoolean("firstWearNotification", true);
        trialLeftPrint = prefs.getInt("trialLeftPrint", 3);
        logged_in = prefs.getBoolean("logged_in", false);
        cookBkId = prefs.getString("cookBkId", "");
        premium = prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false)
                || prefs.getBoolean("sixMonthSubscribed", false);
        simcountry = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
    }

    /** True when a network is connected; the flag is accepted for the callers and changes nothing. */
    public static boolean isOnline(Context context, boolean flag) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Counts one more favourite and keeps the count. */
    public static void IncrFavCount() {
        favcount++;
        prefs.edit().putInt("favcount", favcount).apply();
    }

    /** Whether the tooltip for key (e.g. "comments" → pref "showCommentsTip") is still due. */
    public static boolean showToolTip(String key) {
        return prefs.getBoolean("show" + Character.toUpperCase(key.charAt(0)) + key.substring(1) + "Tip", true);
    }

    /** Sets and keeps first_fork. */
    public static void setFirstFork(boolean value) {
        first_fork = value;
        prefs.edit().putBoolean("first_fork", value).apply();
    }

    /** Uses up one free print/PDF. */
    public static void DecrementTrialsCountPrint() {
        trialLeftPrint = Math.max(0, trialLeftPrint - 1);
        prefs.edit().putInt("trialLeftPrint", trialLeftPrint).apply();
    }

    /**
     * Posts one shopping-list change (an ingredient, or "1" for all of the recipe's; added or
     * removed) to the server under this install's seed (prefs.xml "shoppingSeedVal").
     */
    public void sendShoppingListData(Context context, String shortCode, String ingredient, boolean added) {
        RequestParams params = new RequestParams();
        params.put("seed", prefs.getString("shoppingSeedVal", ""));
        params.put("code", shortCode);
        params.put("ingredient", ingredient);
        params.put("added", added ? "1" : "0");
        asyncHttpClient.post(context, "https://api.dietplans.example/shopping-list/sync.php" + getUrlParameters(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.w("BaseValues", "shopping list not synced", error);
                    }
                });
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
        return "&lang=" + lang + "&version=" + version + "&packagename=" + packageName;
    }

    /** The same parameters as {@link #append_UrlParameters()}, starting a query with "?". */
    public String getUrlParameters() {
        return "?" + append_UrlParameters().substring(1);
    }

    /**
     * Logs an analytics event named after the category (spaces and signs made "_") with the
     * category, action and label as parameters. The flag marks a user action and is not sent.
     */
    public static void logAnalytics(String category, String action, String label, boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("action", action);
        bundle.putString("label", label);
        FirebaseAnalytics.getInstance(appContext).logEvent(category.replaceAll("\\W", "_"), bundle);
    }
}
