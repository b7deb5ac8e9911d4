/*
 * Runs the app's main tabbed screen and, each time it is created, a long start-up routine over the
 * private prefs.xml preferences. onCreate updates the day and launch counters and subscribes to
 * messaging topics. It also starts background downloads whose handlers cache raw responses in
 * preferences, re-enqueues the daily WorkManager reminders, and routes the launch to a premium
 * offer, a first-run screen, an exercise resume, an article or a server-driven splash dialog. Tab
 * taps and back presses swap fragments in one container and record the visible one in
 * selectedFragment, which onBackPressed compares by object identity. The splash runs as an
 * AsyncTask: its background step picks a message from the server JSON, and its main-thread step
 * shows the dialog once the image has loaded.
 */
package keto.weightloss.diet.plan.walking_files;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.work.Constraints;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.rentavik.onetimepurchase.OneTimeSDK;
import com.rentavik.onetimepurchase.PremiumOneTime;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;
import keto.weightloss.diet.plan.walking_files.articles.ArticleFragment;
import keto.weightloss.diet.plan.walking_files.articles.ArticleRead;
import keto.weightloss.diet.plan.walking_files.community.CommunityFragment;
import keto.weightloss.diet.plan.walking_files.diabetes.create_story.DiabeticStories;
import keto.weightloss.diet.plan.walking_files.journal.WelcomeFragment;
import keto.weightloss.diet.plan.walking_files.newYouDiet.NewYouFragment;
import keto.weightloss.diet.plan.walking_files.new_home.NewHomeFragment;
import keto.weightloss.diet.plan.walking_files.stories.StoriesFragment;
import keto.weightloss.diet.plan.walking_files.video_page.VideoListFragment;
import keto.weightloss.diet.plan.walking_files.work_manager.WmArticleNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmJournalNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmMealNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmPremiumlNotify;
import keto.weightloss.diet.plan.walking_files.work_manager.WmWorkoutNotify;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One activity hosts every main tab, and each fragment object is created with the activity and
 * then reused. Switching tabs therefore swaps existing instances instead of building new
 * fragments, so any state held in those objects lasts as long as the activity.
 */
public class SecondActivity extends AppCompatActivity {

    /**
     * Static, so it survives activity restarts within the same process. It gates the appOpenedtime
     * counter in onCreate, is cleared once a launch is counted, and is forced true when the launch
     * comes from the one-time notification.
     */
    public static boolean appCountIncrease = true;
    /**
     * Built early in onCreate and stays null if its constructor throws. In that case each later
     * download or database call made through it throws inside its own try block and is skipped,
     * instead of stopping onCreate.
     */
    public BaseValues mBaseValues;
    public jsonAsyncSplash mJsonAsyncSplash;
    BottomNavigationView navView;
    /**
     * The private prefs.xml file. It is assigned in onCreate before any step that reads it, and
     * the download handlers, the tab listener and the back handling all write to or read from it.
     */
    SharedPreferences sharedPreferences;
    /**
     * onBackPressed tells screens apart by comparing selectedFragment with these exact objects.
     * Assigning a new instance to one of these fields while another still sits in the container
     * would therefore break those comparisons.
     */
    AllFragment allFragment = new AllFragment();
    YouFragment youFragment = new YouFragment();
    SettingsFragment settingsFragment = new SettingsFragment();
    CommunityFragment communityFragment = new CommunityFragment();
    VideoListFragment videoListFragment = new VideoListFragment();

    WelcomeFragment welcomeFragment = new WelcomeFragment();
    TrackingFragment trackingFragment = new TrackingFragment();
    NewHomeFragment newHomeFragment = new NewHomeFragment();

    NewYouFragment newYouFragment = new NewYouFragment();
    AssistantFragment assistantFragment = new AssistantFragment();
    StoriesFragment storiesFragment = new StoriesFragment();
    DiabeticStories diabeticStoriesFragment = new DiabeticStories();
    ArticleFragment articleFragment = new ArticleFragment();
    /**
     * Stays null until onCreate fetches the shared ImageLoader just before the splash task starts,
     * and onPostExecute uses it to load the splash image.
     */
    ImageLoader nostra_imageloader = null;


    /**
     * The fragment last put into the container through this activity. It starts as youFragment,
     * but selecting youItem in onCreate fires the tab listener, which moves it to newYouFragment.
     */
    public Fragment selectedFragment = youFragment;

    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * webviewHome is set true whenever the home tab is chosen. While webviewshouldhandleBack is
     * true, a back press on the home tab with no web history left goes to the page's script
     * instead of the exit dialog.
     */
    public boolean webviewHome = true, webviewshouldhandleBack = false, communityOpens = true;

    /**
     * Maps each of the five tabs to its fragment. An id not in the switch keeps the current
     * selectedFragment and replaces it into the container again. Returning true lets the tapped
     * item show as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {

            switch (item.getItemId()) {
                case R.id.diaryItem:
                    selectedFragment = videoListFragment;
                    break;
                case R.id.allItem:
                    selectedFragment = allFragment;
                    break;
                case R.id.trackItem:
                    // Reset on every selection of the home tab, including the programmatic
                    // setSelectedItemId calls made by onBackPressed.
                    webviewHome = true;
                    Log.d("ifawefaw","here");
                    selectedFragment = newHomeFragment;
                    break;
                case R.id.articleItem:
                    selectedFragment = articleFragment;
                    break;
                case R.id.youItem:
                    selectedFragment = newYouFragment;
                    break;
            }

            // The same fragment object goes back in, so re-selecting a tab rebuilds its view but
            // keeps the fragment instance and its fields.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
            return true;
        }
    };

    /**
     * The current fragment decides what back does. Any of the eight screens listed first jumps to
     * the home tab. The home tab walks its web history, passes the press to the page, or asks to
     * exit. The stories screen walks its own web history only while backtostory is set, and
     * otherwise returns home. Any other fragment, such as trackingFragment or assistantFragment,
     * matches neither inner branch, so the press has no effect there.
     */
    @Override
    public void onBackPressed() {
        if (selectedFragment != allFragment && selectedFragment != youFragment && selectedFragment != newYouFragment && selectedFragment != welcomeFragment && selectedFragment != communityFragment
                && selectedFragment != videoListFragment && selectedFragment != settingsFragment && selectedFragment != articleFragment) {
            if (selectedFragment == newHomeFragment) {
                // Web history comes first: each press steps back one page until the WebView has
                // none left.
                if (newHomeFragment.webView.canGoBack()) {
                    newHomeFragment.webView.goBack();
                } else if (webviewshouldhandleBack) {
                    try {
                        // The page's handleBackPress() script function decides what the press
                        // does, and the null callback ignores its return value.
                        newHomeFragment.webView.evaluateJavascript("javascript:handleBackPress();", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onBackPressed();
                    }
                } else {
                    try {
                        Log.d("itcamehere", "onbackpressed acitvity");
                        // The dialog cannot be cancelled, so it closes only through its two
                        // buttons. Exit ends every activity in the task with finishAffinity, and
                        // falls back to finish if that throws.
                        new AlertDialog.Builder(SecondActivity.this)
                                .setCancelable(false)
                                .setMessage(R.string.sure_to_exit)
                                .setPositiveButton(
                                        getString(R.string.exit),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                try {
                                                    finishAffinity();
                                                } catch (Exception e) {
                                                    finish();
                                                }
                                            }
                                        })
                                .setNegativeButton(
                                        getString(R.string.cancel),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                try {
                                                    dialog.cancel();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (selectedFragment != diabeticStoriesFragment && selectedFragment == storiesFragment) {
                try {
                    // backtostory (default false) lets back walk the story WebView's history. Once
                    // that history runs out, the flag is cleared and the home tab is shown, so a
                    // later visit to stories returns straight home.
                    if (sharedPreferences.getBoolean("backtostory", false)) {
                        if (storiesFragment.storiesWebView.canGoBack()) {
                            storiesFragment.storiesWebView.goBack();
                        } else {
                            sharedPreferences.edit().putBoolean("backtostory", false).apply();
                            selectedFragment = newHomeFragment;
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                            navView.setSelectedItemId(R.id.trackItem);
                        }
                    } else {
                        selectedFragment = newHomeFragment;
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                        navView.setSelectedItemId(R.id.trackItem);
                    }
                } catch (Exception e) {
                    // Any failure in the stories branch, such as a WebView that is not ready,
                    // still falls back to the home tab.
                    selectedFragment = newHomeFragment;
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
                    navView.setSelectedItemId(R.id.trackItem);
                    e.printStackTrace();
                }
            }
        } else {
            selectedFragment = newHomeFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
            // setSelectedItemId fires the tab listener, which sets webviewHome and replaces the
            // home fragment once more after the commit above.
            navView.setSelectedItemId(R.id.trackItem);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1007 with RESULT_OK has any effect. The activity relaunches itself
        // with CLEAR_TOP and NEW_TASK and a target of none, then finishes, so onCreate runs again.
        // Because appCountIncrease is static, that relaunch in the same process is not counted as
        // another app open.
        if (resultCode == RESULT_OK && requestCode == 1007) {
            try {
                Intent i = new Intent(SecondActivity.this, SecondActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("target", "none");
                startActivity(i);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The steps run in a fixed order. Preferences and BaseValues come first because later steps
     * read them, CancelNotifications must run before the schedulers, and launchCounted from the
     * counting block decides at the end between the premium offer, the first-run screen and the
     * splash. Most steps have their own try block, so one failing step does not stop the rest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Saved in pixels to the static screenHeight and screenWidth fields so other classes can
        // read them.
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE);


        try {
            mBaseValues = new BaseValues(SecondActivity.this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Cleared on every launch, whatever value an earlier screen left.
            sharedPreferences.edit().putBoolean("premiumFromSettings", false).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Counts the calendar days on which the app was opened. homeWorkoutSeed holds the last
            // date string and changes at most once a day, and each change adds one to
            // homeWorkoutDayCount, which starts at -1. So the first launch ever stores 0 and a
            // launch on the following day stores 1, while days with no launch add nothing. The
            // date text uses the default locale, so a locale change on the same day also counts as
            // a new day.
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String formattedDate = df.format(c);
            Log.d("waefwe", "formattedDate : " + formattedDate);
            if (!sharedPreferences.getString("homeWorkoutSeed", "").equals(formattedDate)) {
                sharedPreferences.edit().putString("homeWorkoutSeed", formattedDate).apply();
                int homeWorkoutDayCount = sharedPreferences.getInt("homeWorkoutDayCount", -1);
                homeWorkoutDayCount++;
                sharedPreferences.edit().putInt("homeWorkoutDayCount", homeWorkoutDayCount).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.d("waefwe", "message item : " + sharedPreferences.getString("homeWorkoutSeed", "aabb"));


        try {

            // Runs only while getShoppingSeed still holds its default true, so the seed is drawn
            // once per install. It is a zero-padded four-digit string from 0000 to 9999; for
            // example, a draw of 42 is stored as 0042.
            if (sharedPreferences.getBoolean("getShoppingSeed", true)) {
                Random random = new Random();
                String seed = String.format(Locale.getDefault(), "%04d", random.nextInt(10000));
                sharedPreferences.edit().putString("shoppingSeedVal", seed).apply();
                sharedPreferences.edit().putBoolean("getShoppingSeed", false).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // These three flags are overwritten on every launch, whatever their earlier values.
        sharedPreferences.edit().putBoolean("workoutNotification", false).apply();

        sharedPreferences.edit().putBoolean("walked", true).apply();


        sharedPreferences.edit().putBoolean("showingJournal", false).apply();


        // premiumTaken is only ever set true here and never cleared, so it stays set once any of
        // the three purchase flags has been seen at a launch.
        if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false)
                || sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
            sharedPreferences.edit().putBoolean("premiumTaken", true).apply();
        }

        try {
            // articleNotification is subscribed on every launch. The other two topics are
            // subscribed only once, while mealsubscribed still holds its default true.
            FirebaseMessaging.getInstance().subscribeToTopic("articleNotification");
            if (sharedPreferences.getBoolean("mealsubscribed", true)) {
                FirebaseMessaging.getInstance().subscribeToTopic("ketoMealNotification");
                FirebaseMessaging.getInstance().subscribeToTopic("clearWorkManger");
                sharedPreferences.edit().putBoolean("mealsubscribed", false).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each of the five downloads below needs a connection and has its own try block. Their
            // handlers run later and write results to preferences, and an empty onFailure leaves
            // the last cached value in place.
            if (isOnline(this)) {
                getArticleJson();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (isOnline(this)) {
                homeWorkoutJson();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String storiesUrl = "https://api.dietplans.example/story-console/get-stories-api.php?page=home&type=home" + mBaseValues.append_UrlParameters();
            // When currentDataPlan is non-empty it is added as the appname parameter, and an empty
            // value leaves the URL without one.
            if (!sharedPreferences.getString("currentDataPlan", "").equals("")) {
                storiesUrl = storiesUrl + "&appname=" + sharedPreferences.getString("currentDataPlan", "");
            }
            if (isOnline(this)) {
                getPraveenaStoriesData(storiesUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (isOnline(this)) {
                supplementaryDietJson();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (isOnline(this)) {
                otherPlanData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sharedPreferences.edit().putBoolean("appOpened", true).apply();
        try {
            // Logs which premium entry point opened the activity, as a NotificationfromPremium
            // event whose fromEnterPremium value is Intro or Home.
            if (getIntent().getBooleanExtra("fromEnterPremiumIntro", false)) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    bundle.putString("fromEnterPremium", "Intro");
                    FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("NotificationfromPremium", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("enterintroPage", "fromEnterPremiumIntro");
            }
            if (getIntent().getBooleanExtra("fromEnterPremiumHome", false)) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    bundle.putString("fromEnterPremium", "Home");
                    FirebaseAnalytics.getInstance(SecondActivity.this).logEvent("NotificationfromPremium", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("enterintroPage", "fromEnterPremiumHome");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Work with these two tags is cancelled on every launch, no matter what enqueued it.
        WorkManager.getInstance(SecondActivity.this).cancelAllWorkByTag("NotBuyLastPageIntro");
        WorkManager.getInstance(SecondActivity.this).cancelAllWorkByTag("NotBuyLastPageHome");


        // Must run before the schedulers. It cancels each reminder enqueued earlier and sets its
        // flag back to true, so the matching scheduler below enqueues it again with a delay
        // measured from now. As a result, each daily reminder is re-enqueued and realigned to its
        // hour on every launch.
        CancelNotifications();
        // The journal reminder is enqueued only when the package name equals this class's root
        // package. For other packages, CancelNotifications still cancels it once if its flag shows
        // it was enqueued, and it is not enqueued again.
        if (getPackageName().equals("keto.weightloss.diet.plan")) {
            journalNotification();
        }

        morningNotification();

        eveningNotification();

        workoutNotification();

        articleNotification();

        // CancelNotifications does not reset premiumNotifyEvening, so the premium reminder is
        // enqueued on the first launch only.
        premiumNotification();


        // The launch count that this creation counted, or 0 when it counted none.
        int launchCounted = 0;
        try {
            Log.d("enterintroPage", "fromOneTimeNotifiacation: "+getIntent().getBooleanExtra("fromOneTimeNotifiacation",false));
            // A launch from the one-time notification reopens the static gate, so it is counted
            // even if an earlier launch in this process already was.
            if(getIntent().getBooleanExtra("fromOneTimeNotifiacation",false)){
                appCountIncrease = true;
            }
            // introductoryshow is written true just before the check below reads it, so that part
            // of the condition always passes.
            sharedPreferences.edit().putBoolean("introductoryshow", true).apply();
            // A launch is counted only when the gate is open, the device is online and none of the
            // three purchase flags is set. Counts 1 and 2 lead further down to the first-run
            // screen and the premium offer, and later counts only raise the stored number.
            if (appCountIncrease && isOnline(this) && sharedPreferences.getBoolean("introductoryshow",false) && !sharedPreferences.getBoolean("purchased",false) && !sharedPreferences.getBoolean("monthlySubscribed",false) && !sharedPreferences.getBoolean("sixMonthSubscribed",false)) {
                int appOpenedtime = getSharedPreferences("prefs.xml", MODE_PRIVATE).getInt("appOpenedtime", 0);
                appOpenedtime++;
                getSharedPreferences("prefs.xml", MODE_PRIVATE).edit().putInt("appOpenedtime", appOpenedtime).apply();
                // Later checks read launchCounted instead of the stored total, so only the launch
                // that made the count 1 or 2 reacts to it.
                launchCounted = appOpenedtime;
                // Closing the static gate limits counting to one launch per process, unless the
                // one-time notification reopens it.
                appCountIncrease = false;
                // Handed to OneTimeSDK below. When called, it opens a new SecondActivity and
                // always finishes this one through the finally block, even if starting the
                // activity throws.
                final com.rentavik.onetimepurchase.BrowserData.MoveListener moveListener = new com.rentavik.onetimepurchase.BrowserData.MoveListener() {
                    @Override
                    public void moveTOOtherAcivity(Context context) {
                        try {
                            Intent inImageClass = new Intent(context, SecondActivity.class);
                            startActivity(inImageClass);
                            inImageClass.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            finish();
                        }
                    }
                };

                // alarmset makes this run once per install. It sets a daily repeating RTC_WAKEUP
                // alarm, first due now, that broadcasts to OneTimeNotification with request code
                // 106. With FLAG_UPDATE_CURRENT, a later registration with the same code reuses
                // the pending intent and only replaces its extras.
                if (!sharedPreferences.getBoolean("alarmset", false)) {
                    sharedPreferences.edit().putBoolean("alarmset", true).apply();
                    try {
                        Calendar calendar = Calendar.getInstance();
                        Intent alarmIntent = new Intent(SecondActivity.this, OneTimeNotification.class);
                        alarmIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(SecondActivity.this, 106, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                // Handed to OneTimeSDK. When called, it relaunches this activity cleared to the
                // top with a target of none and finishes the current one, the same restart a 1007
                // result performs.
                PremiumOneTime.OneTimeNotifiListener oneTimeNotifiListener = new PremiumOneTime.OneTimeNotifiListener() {
                    @Override
                    public void sendOneTimeNotification() {
                        try {
                            Log.d("itcamehere", "skip from back button");
                            Intent i = new Intent(SecondActivity.this, SecondActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("target", "none");
                            startActivity(i);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };


                Log.d("enterintroPage", "app opened time: "+getSharedPreferences("prefs.xml", MODE_PRIVATE).getInt("appOpenedtime", 0));
                // Only the launch that brings the stored count to exactly 2 opens PremiumOneTime,
                // after OneTimeSDK has been initialized with both listeners. The
                // fromOneTimeNotifiacation extra is passed on to that screen, and an
                // oneTimeNotificationOpened event is logged.
                if (getSharedPreferences("prefs.xml", MODE_PRIVATE).getInt("appOpenedtime", 0) == 2) {
                    Intent inImageClass = new Intent(SecondActivity.this, SecondActivity.class);
                    OneTimeSDK oneTimeSDK = new OneTimeSDK();
                    oneTimeSDK.initialize(getPackageName(), oneTimeNotifiListener, SecondActivity.this, moveListener);
                    Intent intent = new Intent(SecondActivity.this, PremiumOneTime.class);
                    intent.putExtra("packageId", "keto.weightloss.diet.plan");
                    if(getIntent().getBooleanExtra("fromOneTimeNotifiacation",false)){
                        intent.putExtra("fromOneTimeNotifiacation",true);
                    }
                    startActivity(intent);
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", Locale.getDefault().getLanguage());
                        FirebaseAnalytics.getInstance(this).logEvent("oneTimeNotificationOpened", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        navView = (BottomNavigationView) findViewById(R.id.nav_view);
        // Each tab's icon keeps its own colours (bottom_nav_menu), fading when not selected.
        navView.setItemIconTintList(null);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // The youFragment commit is followed by selecting youItem, which fires the tab listener.
        // That puts newYouFragment in the container and makes it selectedFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, selectedFragment).commit();
        navView.setSelectedItemId(R.id.youItem);

        try {
            // The article tab is removed when the stored language is not en, or when the package
            // is neither of the two named ones. && binds tighter than ||, so either reason alone
            // removes the tab, and a missing lang counts as en.
            if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("en") || (!getPackageName().equals("keto.weightloss.diet.plan")) && (!getPackageName().equals("plant.based.meal.recipes"))) {
                navView.getMenu().removeItem(R.id.articleItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The video tab stays only for en, pl, nl, fr, it and de, and any other stored
            // language removes it.
            if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("en") && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("pl") && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("nl") && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("fr") && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("it") && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en").equals("de")) {
                navView.getMenu().removeItem(R.id.diaryItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs the queued transactions now, so the notification routes below replace a container
        // that has already settled.
        getSupportFragmentManager().executePendingTransactions();
        // Launches from a meal or workout notification end on youFragment. The explicit replace is
        // committed after the one the youItem listener commits, so youFragment is what ends up on
        // screen.
        if(getIntent().getBooleanExtra("fromMealNotification",false)){
            try{
                selectedFragment = youFragment;
                navView = findViewById(R.id.nav_view);
                navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

                navView.setSelectedItemId(R.id.youItem);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,youFragment).commit();

            }catch (Exception e){
                e.printStackTrace();
            }
        }


        if(getIntent().getBooleanExtra("fromWorkoutNotification",false)){
            try{
                selectedFragment = youFragment;
                navView = findViewById(R.id.nav_view);
                navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

                navView.setSelectedItemId(R.id.youItem);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,youFragment).commit();

            }catch (Exception e){
                e.printStackTrace();
            }
        }



        // A set exerciseService flag means a session was in progress. The stored list is rebuilt
        // and ExerciseActivity is reopened with exerciseStart false. An empty exerciseListVal
        // starts nothing, and malformed JSON is only logged.
        if (sharedPreferences.getBoolean("exerciseService", false)) {
            try {
                Intent exerciseIntent = new Intent(SecondActivity.this, ExerciseActivity.class);
                if (!sharedPreferences.getString("exerciseListVal", "").equals("")) {
                    Log.d("exerciseListVal", "not empty");
                    Log.d("exerciseListVal", "exercise val: " + sharedPreferences.getString("exerciseListVal", ""));
                    JSONArray jsonArray = new JSONArray(sharedPreferences.getString("exerciseListVal", ""));
                    ArrayList<Exercise> exercises = new ArrayList<>();
                    int loop = 0;
                    // Missing keys fall back to empty text and a duration of 0. loop is declared
                    // outside the for loop, so it keeps the value from the last entry that has
                    // one, or 0 if none does.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                        String title = "";
                        long duration = 0;
                        String videoUrl = "";
                        boolean completed = false;
                        String description = "";
                        if (jsonObject.has("title")) {
                            title = jsonObject.getString("title");
                        }
                        if (jsonObject.has("duration")) {
                            duration = jsonObject.getLong("duration");
                        }
                        if (jsonObject.has("video")) {
                            videoUrl = jsonObject.getString("video");
                        }
                        if (jsonObject.has("desc")) {
                            description = jsonObject.getString("desc");
                        }
                        if (jsonObject.has("loop")) {
                            loop = jsonObject.getInt("loop");
                        }
                        Exercise exercise = new Exercise(title, duration, videoUrl, completed, description, loop,"",0);
                        exercises.add(exercise);
                    }
                    // The rebuilt list is serialized through Exercise.Companion. The total
                    // duration, image and pack name come from their own saved keys, defaulting to
                    // 0 or empty text.
                    exerciseIntent.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exercises));
                    exerciseIntent.putExtra("totalDuration", sharedPreferences.getLong("totalDurationExe", 0));
                    exerciseIntent.putExtra("loop", loop);
                    exerciseIntent.putExtra("imageUrl", sharedPreferences.getString("imageUrlVal",""));
                    exerciseIntent.putExtra("pack_name", sharedPreferences.getString("pack_name_Exe",""));
                    exerciseIntent.putExtra("exerciseStart", false);
                    // SINGLE_TOP with CLEAR_TOP reuses an ExerciseActivity already in the task
                    // rather than stacking a second one.
                    exerciseIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(exerciseIntent);
                }
            } catch (Exception e) {
                Log.d("exerciseListVal", "error: " + e.getMessage());
                e.printStackTrace();
            }
        }




        // Opens the reader with the articlereader string passed on unchanged, which may be null if
        // the launching intent did not carry it.
        if (getIntent().getBooleanExtra("readerfragment", false)) {
            Intent readerIntent = new Intent(SecondActivity.this, ArticleRead.class);
            readerIntent.putExtra("articlereader", getIntent().getStringExtra("articlereader"));
            startActivity(readerIntent);
        }


        try {
            // No splash appears when the one-time notification opened the activity or this launch
            // made the count 2, since the premium offer is opening instead. Otherwise the static
            // showjsonsplah flag lets the splash task start only once per process.
            if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false) || launchCounted == 2) {
                Log.d("onetimepremium", "true");
            } else if (showjsonsplah) {
                try {
                    showjsonsplah = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (nostra_imageloader == null) {
                    nostra_imageloader = ImageLoader.getInstance();

                }

                mJsonAsyncSplash = new jsonAsyncSplash();
                // Runs on the shared thread pool, so it does not queue behind other AsyncTasks on
                // the default serial executor.
                mJsonAsyncSplash.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For an unpaid user, the first counted launch under this class's root package also opens
        // MainActivity with fromCardView set to fromCardViewFirst. A fresh install that starts
        // online gets launchCounted 1 here, while an offline first start is not counted and opens
        // nothing.
        if (!sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
            Log.d("awefawfea", "appOpenedtime : " + getSharedPreferences("prefs.xml", MODE_PRIVATE).getInt("appOpenedtime", 0));
            if (launchCounted == 1 && getPackageName().equals("keto.weightloss.diet.plan")) {
                try {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("fromCardView", "fromCardViewFirst");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports whether the active network is connected. Null network info means offline, but any
     * exception during the check makes the method return true.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Schedules WmMealNotify every 24 hours, starting at the next 9:00. The delay runs to today's
     * 9:00:00 if that is still ahead, and to tomorrow's otherwise; at 10:30 that is 22.5 hours, or
     * 1350 minutes. Integer division drops the leftover seconds, so the first run can come up to a
     * minute early.
     */
    private void morningNotification() {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.HOUR_OF_DAY, 9);
        calendar1.set(Calendar.MINUTE, 00);
        calendar1.set(Calendar.SECOND, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.HOUR_OF_DAY, 9);
        calendar2.set(Calendar.MINUTE, 00);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.add(Calendar.DAY_OF_MONTH, 1);


        long referenceTimeMinutes;
        // A target exactly equal to now counts as passed and moves to tomorrow.
        if ((calendar1.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) <= 0) {
            referenceTimeMinutes = (calendar2.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L / 60L;
        } else {
            referenceTimeMinutes = (calendar1.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L / 60L;
        }

        // The flag is false while a job is enqueued, and CancelNotifications sets it back to true
        // before this runs on each launch.
        if (sharedPreferences.getBoolean("mealNotifyMorning", true)) {
            sharedPreferences.edit().putBoolean("mealNotifyMorning", false).apply();
            PeriodicWorkRequest reminderWork =
                    new PeriodicWorkRequest.Builder(WmMealNotify.class, 24, TimeUnit.HOURS)
                            .setInitialDelay(referenceTimeMinutes, TimeUnit.MINUTES)
                            .setConstraints(Constraints.NONE)
                            .addTag("mealNotifyMorning")
                            .build();

            WorkManager.getInstance(SecondActivity.this).enqueue(reminderWork);
        }
    }

    /**
     * Same scheme at 18:00 under its own tag, so the evening WmMealNotify job is cancelled and
     * re-enqueued separately from the morning one. At 20:00 the delay is 22 hours, or 1320
     * minutes.
     */
    private void eveningNotification() {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.HOUR_OF_DAY, 18);
        calendar1.set(Calendar.MINUTE, 00);
        calendar1.set(Calendar.SECOND, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.HOUR_OF_DAY, 18);
        calendar2.set(Calendar.MINUTE, 00);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.add(Calendar.DAY_OF_MONTH, 1);


        long referenceTimeMinutes;
        if ((calendar1.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) <= 0) {
            referenceTimeMinutes = (calendar2.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L / 60L;
        } else {
            referenceTimeMinutes = (calendar1.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L / 60L;
        }

        if (sharedPreferences.getBoolean("mealNotifyEvening", true)) {
            sharedPreferences.edit().putBoolean("mealNotifyEvening", false).apply();
            PeriodicWorkRequest reminderWork =
                    new PeriodicWorkRequest.Builder(WmMealNotify.class, 24, TimeUnit.HOURS)
                            .setInitialDelay(referenceTimeMinutes, TimeUnit.MINUTES)
                            .setConstraints(Constraints.NONE)
                            .addTag("mealNotifyEvening")
                            .build();

            WorkManager.getInstance(SecondActivity.this).enqueue(reminderWork);
        }
    }

    /**
     * Enqueues WmPremiumlNotify every 3 days, first after a fixed 2-day delay instead of at a
     * clock time.
     */
    private void premiumNotification() {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.HOUR_OF_DAY, 18);
        calendar1.set(Calendar.MINUTE, 00);
        calendar1.set(Calendar.SECOND, 0);


        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.DAY_OF_MONTH, 2);


        long referenceTimeMinutes;
        referenceTimeMinutes = (calendar2.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L / 60L;


        if (sharedPreferences.getBoolean("premiumNotifyEvening", true)) {
            sharedPreferences.edit().putBoolean("premiumNotifyEvening", false).apply();
            PeriodicWorkRequest reminderWork =
                    new PeriodicWorkRequest.Builder(WmPremiumlNotify.class, 3, TimeUnit.DAYS)
                            .setInitialDelay(2, TimeUnit.DAYS)
                            .setConstraints(Constraints.NONE)
                            .addTag("premiumNotifyEvening")
                            .build();

            WorkManager.getInstance(SecondActivity.this).enqueue(reminderWork);
        }
    }

    /**
     * Same daily scheme for WmArticleNotify at 19:00; at 18:15 today's target is still ahead,
     * giving a delay of 45 minutes.
     */
    private void articleNotification() {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.HOUR_OF_DAY, 19);
        calendar1.set(Calendar.MINUTE, 00);
        calendar1.set(Calendar.SECOND, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.HOUR_OF_DAY, 19);
        calendar2.set(Calendar.MINUTE, 00);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.add(Calendar.DAY_OF_MONTH, 1);


        long referenceTimeMinutes;
        if ((calendar1.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) <= 0) {
            referenceTimeMinutes = (calendar2.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L / 60L;
        } else {
            referenceTimeMinutes = (calendar1.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L / 60L;
        }


        if (sharedPreferences.getBoolean("articleNotify", true)) {
            sharedPreferences.edit().putBoolean("articleNotify", false).apply();
            PeriodicWorkRequest reminderWork =
                    new PeriodicWorkRequest.Builder(WmArticleNotify.class, 24, TimeUnit.HOURS)
                            .setInitialDelay(referenceTimeMinutes, TimeUnit.MINUTES)
                            .setConstraints(Constraints.NONE)
                            .addTag("articleNotify")
                            .build();

            WorkManager.getInstance(SecondActivity.this).enqueue(reminderWork);
        }
    }

    /**
     * Same daily scheme for WmWorkoutNotify at 7:00; at 6:59:30 the truncated delay is 0 minutes,
     * so the job is due at once.
     */
    private void workoutNotification() {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.HOUR_OF_DAY, 7);
        calendar1.set(Calendar.MINUTE, 00);
        calendar1.set(Calendar.SECOND, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.HOUR_OF_DAY, 7);
        calendar2.set(Calendar.MINUTE, 00);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.add(Calendar.DAY_OF_MONTH, 1);


        long referenceTimeMinutes;
        if ((calendar1.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) <= 0) {
            referenceTimeMinutes = (calendar2.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L / 60L;
        } else {
            referenceTimeMinutes = (calendar1.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L / 60L;
        }

        if (sharedPreferences.getBoolean("workoutNotifyMorning", true)) {
            sharedPreferences.edit().putBoolean("workoutNotifyMorning", false).apply();
            PeriodicWorkRequest reminderWork =
                    new PeriodicWorkRequest.Builder(WmWorkoutNotify.class, 24, TimeUnit.HOURS)
                            .setInitialDelay(referenceTimeMinutes, TimeUnit.MINUTES)
                            .setConstraints(Constraints.NONE)
                            .addTag("workoutNotifyMorning")
                            .build();

            WorkManager.getInstance(SecondActivity.this).enqueue(reminderWork);
        }
    }


    /**
     * Same daily scheme for WmJournalNotify at 20:00, called from onCreate only under this class's
     * root package.
     */
    private void journalNotification() {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.HOUR_OF_DAY, 20);
        calendar1.set(Calendar.MINUTE, 00);
        calendar1.set(Calendar.SECOND, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.HOUR_OF_DAY, 20);
        calendar2.set(Calendar.MINUTE, 00);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.add(Calendar.DAY_OF_MONTH, 1);


        long referenceTimeMinutes;
        if ((calendar1.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) <= 0) {
            referenceTimeMinutes = (calendar2.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L / 60L;
        } else {
            referenceTimeMinutes = (calendar1.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L / 60L;
        }

        if (sharedPreferences.getBoolean("journalNotifyMorning", true)) {
            sharedPreferences.edit().putBoolean("journalNotifyMorning", false).apply();
            PeriodicWorkRequest reminderWork =
                    new PeriodicWorkRequest.Builder(WmJournalNotify.class, 24, TimeUnit.HOURS)
                            .setInitialDelay(referenceTimeMinutes, TimeUnit.MINUTES)
                            .setConstraints(Constraints.NONE)
                            .addTag("journalNotifyMorning")
                            .build();

            WorkManager.getInstance(SecondActivity.this).enqueue(reminderWork);
        }
    }


    /**
     * For each of the five tags, a false flag means the job was enqueued earlier, so the flag goes
     * back to true and all work with that tag is cancelled. A true flag, as on a first install,
     * leaves the tag alone. premiumNotifyEvening is not handled here.
     */
    private void CancelNotifications() {

        if (!sharedPreferences.getBoolean("journalNotifyMorning", true)) {
            sharedPreferences.edit().putBoolean("journalNotifyMorning", true).apply();
            WorkManager.getInstance(SecondActivity.this).cancelAllWorkByTag("journalNotifyMorning");
        }
        if (!sharedPreferences.getBoolean("mealNotifyMorning", true)) {
            sharedPreferences.edit().putBoolean("mealNotifyMorning", true).apply();
            WorkManager.getInstance(SecondActivity.this).cancelAllWorkByTag("mealNotifyMorning");
        }
        if (!sharedPreferences.getBoolean("mealNotifyEvening", true)) {
            sharedPreferences.edit().putBoolean("mealNotifyEvening", true).apply();
            WorkManager.getInstance(SecondActivity.this).cancelAllWorkByTag("mealNotifyEvening");
        }
        if (!sharedPreferences.getBoolean("workoutNotifyMorning", true)) {
            sharedPreferences.edit().putBoolean("workoutNotifyMorning", true).apply();
            WorkManager.getInstance(SecondActivity.this).cancelAllWorkByTag("workoutNotifyMorning");
        }
        if (!sharedPreferences.getBoolean("articleNotify", true)) {
            sharedPreferences.edit().putBoolean("articleNotify", true).apply();
            WorkManager.getInstance(SecondActivity.this).cancelAllWorkByTag("articleNotify");
        }
    }


    /**
     * Builds a JSON array of recently viewed recipes from the comma-separated codes in
     * recentRecipeCodes, read from the preferences named after the package. Codes are read from
     * last to first, so a,b,c gives the order c, b, a. Returns null when there are no codes, none
     * of them finds a recipe, or serialization throws.
     */
    public String getRecentRecipes() {
        String recentRecipes = null;
        try {
            List<Recipe> recipes = new ArrayList<>();
            String recentRecipeCodes = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("recentRecipeCodes", "");
            if (!recentRecipeCodes.isEmpty()) {
                String[] recentRecipeCodesList = recentRecipeCodes.split(",");
                if (recentRecipeCodesList.length > 0) {
                    for (int i = recentRecipeCodesList.length - 1; i >= 0; i--) {
                        try {
                            mBaseValues.db_sqlite_operations.openReadable();
                            Recipe recipe = mBaseValues.db_sqlite_operations.selectRecipe(recentRecipeCodesList[i]);
                            if (recipe != null) {
                                recipes.add(recipe);
                            }
                            // The size check comes after the add, so the list stops at 31 recipes,
                            // not 30.
                            if (recipes.size() > 30) {
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (recipes.size() > 0) {
                        Gson gson = new Gson();
                        recentRecipes = gson.toJson(recipes);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recentRecipes;
    }

    /**
     * Requests the first page of 60 articles and caches the body in articlejsonval, with its array
     * length in jsonvalLength. The URL parameters come from a fresh BaseValues, while the request
     * goes through the client of mBaseValues.
     */
    public void getArticleJson() {
        try {
            BaseValues baseValues = new BaseValues(SecondActivity.this, null);
            String url = getString(R.string.app_article_url) + baseValues.append_UrlParameters();
            try {
                url = url + "&rstream&page=1&num=60";
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // new String uses the platform default charset, which is UTF-8 on Android,
                        // and a null body throws here and is caught below.
                        String responseString = new String(responseBody);
                        // The body is parsed before anything is written, so a non-empty body that
                        // is not a JSON array throws and neither key is written.
                        if (!responseString.equals("")) {
                            JSONArray jsonArray = new JSONArray(responseString);
                            sharedPreferences.edit().putString("articlejsonval", "" + responseString).apply();
                            sharedPreferences.edit().putInt("jsonvalLength", jsonArray.length()).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Caches the home workout plans for the stored language in homeWorkoutsjsonval, storing any
     * non-empty body without parsing it.
     */
    public void homeWorkoutJson() {
        try {
            String url = "https://api.dietplans.example/walking-running-jogging-cycling/get-plans-combined-api.php?type=home&page=you&lang=" + getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("lang", "en");
            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String responseString = new String(responseBody);
                        if (!responseString.equals("")) {
                            Log.d("clickedworkout", "inside data");
                            sharedPreferences.edit().putString("homeWorkoutsjsonval", "" + responseString).apply();
                            Log.d("clickedworkout", "below data");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Caches the data API response in supplementaryDietjsonval, adding currentDataPlan as appname
     * when it is set, as the stories request does.
     */
    public void supplementaryDietJson() {
        try {
            String url = "https://api.dietplans.example/csv-to-api/data-api.php?lang=en" + mBaseValues.append_UrlParameters();
            if (!sharedPreferences.getString("currentDataPlan", "").equals("")) {
                url = url + "&appname=" + sharedPreferences.getString("currentDataPlan", "");
            }

            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String responseString = new String(responseBody);
                        if (!responseString.equals("")) {
                            Log.d("clickedworkout", "inside data");
                            sharedPreferences.edit().putString("supplementaryDietjsonval", "" + responseString).apply();
                            Log.d("clickedworkout", "below data");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the given stories URL with this activity as the request context and stores the body
     * under ketoFeaturedStories, even when it is empty. A failure keeps the previous value.
     */
    void getPraveenaStoriesData(String url) {
        try {
            Log.d("thepremiumval", "success here: " + url);
            mBaseValues.get_asyncObj().get(SecondActivity.this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String jsonData = new String(responseBody);
                        sharedPreferences.edit().putString("ketoFeaturedStories", jsonData).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a fixed diet-plan listing whose appname and language are written into the URL, so it
     * ignores currentDataPlan and the stored language.
     */
    public void otherPlanData() {
        try {
            String url = "https://api.dietplans.example/diet-plan-console/get-diet-plans-api.php?page=home&type=home&appname=calorie.diet.plan.macro.calculator&lang=en";
            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String responseString = new String(responseBody);
                        if (!responseString.equals("")) {
                            Log.d("clickedworkout", "inside data");
                            // A body without home and diets throws here and is not stored
                            new JSONObject(responseString).getJSONObject("home").getJSONArray("diets");
                            sharedPreferences.edit().putString("otherPlanData", "" + responseString).apply();
                            Log.d("clickedworkout", "below data");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Static, so the splash is fetched at most once per process, and onCreate clears it when it
     * starts the task.
     */
    public static boolean showjsonsplah = true;
    /**
     * Set in pixels by every onCreate from the default display metrics.
     */
    public static int screenWidth, screenHeight;
    public static boolean firstInit = true;

    /**
     * As an inner class, the task reads mBaseValues, nostra_imageloader and the activity context
     * directly. doInBackground fills the fields below from the server and decides showSplash.
     * onPostExecute then runs on the main thread and builds the dialog only when showSplash is
     * true.
     */
    public class jsonAsyncSplash extends AsyncTask<Void, Void, Void> {
        /**
         * Defaults used when the server leaves out optional keys; unlimited and dismiss are
         * compared as the text true and false.
         */
        String message = "", splashType = "", url = "", fragment = "", imgUrl = "", buttonText = "",track="";
        String translate = "0";
        /**
         * Stays false unless doInBackground reaches its final check, so any earlier failure means
         * no dialog.
         */
        Boolean showSplash = false;
        boolean displayflag = false;
        String json = "";
        String unlimited = "false", dismiss = "true";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (!showSplash) {
                    return;
                }
                try {
                    final Dialog flashdialog = new Dialog(SecondActivity.this);
                    try {
                        flashdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // A dismiss value of exactly false makes the dialog non-cancelable, so
                        // back presses and outside taps are ignored. Any other value, null
                        // included, leaves it cancelable.
                        if (dismiss != null && dismiss.equals("false")) {
                            flashdialog.setCancelable(false);
                        } else {
                            flashdialog.setCancelable(true);
                        }
                    } catch (Exception e) {
                        flashdialog.setCancelable(true);
                        e.printStackTrace();
                    }
                    try {
                        flashdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                try {
                                    if (!BaseValues.packageName.equals("com.riatech.cookbook")) {
                                        if (BaseValues.enableIAU) {
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        flashdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    flashdialog.setContentView(R.layout.flash_dialog);
                    ImageView imageViewButton = flashdialog.findViewById(R.id.flashButton);
                    final ImageView imageView = flashdialog.findViewById(R.id.imageFlash);
                    TextView textMessage = flashdialog.findViewById(R.id.textFlash);
                    TextView textButtonText = flashdialog.findViewById(R.id.buttonText);
                    try {
                        imageView.setClipToOutline(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    View textLayout = null;
                    try {
                        textLayout = flashdialog.findViewById(R.id.txtLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    ImageView txtClose = flashdialog.findViewById(R.id.flashClose);
                    // The message is drawn in the Roboto-Regular.ttf asset font, which is loaded
                    // from assets each time a dialog is built.
                    textMessage.setTypeface(Typeface.createFromAsset(SecondActivity.this.getAssets(), "Roboto-Regular.ttf"));
                    textMessage.setText(this.message);
                    textButtonText.setText(this.buttonText);
                    try {
                        // displayflag is true when the server sent displayflag false. The dialog
                        // then shows only the image, hiding the message, the button text and their
                        // layout.
                        if (displayflag) {
                            textMessage.setVisibility(View.GONE);
                            textButtonText.setVisibility(View.GONE);
                            textLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The dialog is shown only from onLoadingComplete. An image that fails to load
                    // or is cancelled therefore means no dialog and no shown event.
                    nostra_imageloader.displayImage(imgUrl, imageView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            try {
                                flashdialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                BaseValues.logAnalytics("Splash dialog shown", message, "AppVersion: " + BaseValues.version, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The track value is logged only when it is non-empty.
                                if(track != null && !track.isEmpty())
                                    BaseValues.logAnalytics("Splash dialog shown - track", track, "AppVersion: " + BaseValues.version, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                    // The close icon cancels the dialog and logs a cancel event. Unlike a click on
                    // the image or button, it does not call insertSplashMessage.
                    txtClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                flashdialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                BaseValues.logAnalytics("Splash dialog Cancelled", message, "AppVersion: " + BaseValues.version, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Shared by the button and the image. It saves the message to messageSplash
                    // and through insertSplashMessage, then logs the click before acting on
                    // splashType. display closes the dialog, url opens the link with an
                    // ACTION_VIEW intent and then closes it, and any other type, such as inapp,
                    // leaves the dialog open.
                    View.OnClickListener viewOnClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                BaseValues.prefs.edit().putString("messageSplash", message).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                try {
                                    mBaseValues.db_sqlite_operations_others.insertSplashMessage(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Splash dialog clicked", message, "AppVersion: " + BaseValues.version, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if(track != null && !track.isEmpty())
                                        BaseValues.logAnalytics("Splash dialog clicked - track", track, "AppVersion: " + BaseValues.version, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A missing type, including the text null, returns after the
                                // recording and logging, leaving the dialog open.
                                if (splashType == null || splashType.equals("null") || splashType.isEmpty()) {
                                    return;
                                }
                                if (splashType.toLowerCase().equals("display")) {
                                    try {
                                        flashdialog.cancel();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else if (splashType.toLowerCase().equals("url")) {
                                    // An empty url skips the intent, but the dialog is still
                                    // closed.
                                    if (url != null && !url.isEmpty()) {
                                        try {
                                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            startActivity(myIntent);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    flashdialog.cancel();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    imageViewButton.setOnClickListener(viewOnClickListener);
                    imageView.setOnClickListener(viewOnClickListener);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Requests the splash JSON through get_syncObj, then parses json as the handler left it;
         * if json is still empty, parsing throws and the outer catch leaves showSplash false. From
         * the splashes array it picks the first entry whose message checkSplashMessage reports
         * false or whose unlimited is true. Without that array it uses the single splash object.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The query comes from getUrlParameters, not from the append_UrlParameters used by
                // the other requests in this class.
                String mainUrl = "https://splash.dietplans.example/splash.php" + mBaseValues.getUrlParameters();
                // firstAppLaunch is cleared the first time a splash is requested.
                if (BaseValues.prefs.getBoolean("firstAppLaunch", true)) {
                    BaseValues.prefs.edit().putBoolean("firstAppLaunch", false).apply();
                }
                mBaseValues.get_syncObj().get(mainUrl, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            json = new String(responseBody);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            Log.e("error splash", error.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                JSONObject jsonObject;
                try {
                    // If every entry is already recorded and limited, jsonObject stays null and
                    // reading message below throws, so nothing is shown. For example, entry A
                    // (recorded, no unlimited key) and entry B (not recorded) leads to B being
                    // picked.
                    JSONArray jsonArray = new JSONObject(json).getJSONArray("splashes");
                    jsonObject = null;
                    for (int s = 0; s < jsonArray.length(); s++) {
                        String temMessage = jsonArray.getJSONObject(s).getString("message");
                        String tempUnlimited = null;
                        try {
                            tempUnlimited = jsonArray.getJSONObject(s).getString("unlimited");
                        }catch (Exception e){}
                        if (!mBaseValues.db_sqlite_operations_others.checkSplashMessage(temMessage) || (tempUnlimited != null && tempUnlimited.equals("true"))) {
                            jsonObject = jsonArray.getJSONObject(s);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Reached when json has no splashes array or an entry lacks message. A body
                    // that also has no splash object throws from here to the outer catch.
                    e.printStackTrace();
                    jsonObject = new JSONObject(json).getJSONObject("splash");
                }
                // message, image, button and type are required, and a missing one ends the task
                // with showSplash false.
                message = jsonObject.getString("message");
                imgUrl = jsonObject.getString("image");
                buttonText = jsonObject.getString("button");
                translate = "0";
                splashType = jsonObject.getString("type");
                try {
                    // displayflag becomes true only for the exact text false, and a missing key
                    // leaves it false.
                    displayflag = jsonObject.getString("displayflag").equals("false");
                } catch (Exception e) {
                }
                try {
                    track = jsonObject.getString("track");
                } catch (Exception e) {

                }

                // url is read only for the url type and fragment only for inapp, both compared
                // case-insensitively. The key that type needs must be present, or the task ends
                // with no splash.
                if (splashType != null && !splashType.equals("null") && !splashType.isEmpty()) {
                    if (splashType.toLowerCase().equals("url")) {
                        url = jsonObject.getString("url");
                    } else if (splashType.toLowerCase().equals("inapp")) {
                        fragment = jsonObject.getString("fragment");
                    }
                }

                try {
                    unlimited = jsonObject.getString("unlimited");
                } catch (Exception e) {
                    unlimited = "false";
                }
                try {
                    dismiss = jsonObject.getString("dismiss");
                } catch (Exception e) {
                    dismiss = "true";
                }
                try {
                    // Final rule: a message already recorded is shown again only when unlimited is
                    // true. This check repeats the array check because the fallback splash object
                    // skipped it, and a check that throws leaves showSplash false.
                    if (mBaseValues.db_sqlite_operations_others.checkSplashMessage(message) && !(unlimited != null && unlimited.equals("true"))) {

                    } else {
                        showSplash = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
            return null;
        }
    }
}
