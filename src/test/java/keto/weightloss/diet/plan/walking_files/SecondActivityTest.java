/*
 * Exercises the launcher SecondActivity from start to finish under Robolectric. Covered are the
 * bottom tabs as the stored language sets them, tab and back navigation, the start-up fetches that
 * fill caches in prefs.xml, the day counter, WorkManager reminders, the counted launches that open
 * MainActivity or the premium offer, notification extras, resuming a saved exercise session, the
 * splash dialog, and recent recipes. setUp resets the static flags appCountIncrease and
 * showjsonsplah, because a value set by one test would otherwise carry into the next. Tests that
 * expect some other activity to start first set appOpenedtime to 5, so that neither the card nor
 * the offer comes first.
 */
package keto.weightloss.diet.plan.walking_files;

import static keto.weightloss.diet.plan.TestSupport.pumpUntil;
import static keto.weightloss.diet.plan.TestSupport.pumpUntilFetched;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import com.rentavik.onetimepurchase.OneTimeSDK;
import com.rentavik.onetimepurchase.PremiumOneTime;
import java.time.Duration;
import java.util.List;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.TestSupport;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;
import keto.weightloss.diet.plan.walking_files.articles.ArticleFragment;
import keto.weightloss.diet.plan.walking_files.articles.ArticleRead;
import keto.weightloss.diet.plan.walking_files.newYouDiet.NewYouFragment;
import keto.weightloss.diet.plan.walking_files.new_home.NewHomeFragment;
import keto.weightloss.diet.plan.walking_files.video_page.VideoListFragment;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

    /**
     * Each of these five reminder tags should be enqueued once at launch; premiumNotifyEvening is
     * checked apart, as it depends on its flag.
     */
    private static final String[] TAGS = {"mealNotifyMorning", "mealNotifyEvening", "workoutNotifyMorning", "articleNotify", "journalNotifyMorning"};
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.startManifestProviders();
        // With this flag true, the test's first launch counts as a new app launch; the card test
        // sets it again before another launch that should count.
        SecondActivity.appCountIncrease = true;
        // With this false, the splash stays away unless a test asks for it.
        SecondActivity.showjsonsplah = false;
        app = RuntimeEnvironment.getApplication();
        // Most state lives in prefs.xml; the language and the recent-recipe codes live in prefs
        // named after the package.
        prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    private SecondActivity launch(Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, as a
        // real start does.
        return Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
    }

    private SecondActivity launch() {
        return launch(new Intent(app, SecondActivity.class));
    }

    private static Fragment shown(SecondActivity activity) {
        // Idling first commits pending fragment transactions, so the lookup sees the fragment for
        // the last tab chosen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void launchShowsTheTabsWithYouSelectedAndLangDecidesArticleAndDiary() {
        SecondActivity activity = launch();
        Menu menu = activity.navView.getMenu();
        // With no language stored, all five tabs are present.
        assertEquals(5, menu.size());
        assertEquals(R.id.youItem, activity.navView.getSelectedItemId());
        assertTrue(shown(activity) instanceof NewYouFragment);

        SharedPreferences lang = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // "de" removes the articles tab but keeps the diary; "es" removes both, leaving 3 of the
        // 5.
        lang.edit().putString("lang", "de").commit();
        menu = launch().navView.getMenu();
        assertNull(menu.findItem(R.id.articleItem));
        assertNotNull(menu.findItem(R.id.diaryItem));

        lang.edit().putString("lang", "es").commit();
        menu = launch().navView.getMenu();
        assertNull(menu.findItem(R.id.articleItem));
        assertNull(menu.findItem(R.id.diaryItem));
        assertEquals(3, menu.size());
    }

    @Test
    public void eachTabShowsItsFragment() {
        SecondActivity activity = launch();
        int[] items = {R.id.diaryItem, R.id.allItem, R.id.trackItem, R.id.articleItem, R.id.youItem};
        Class<?>[] fragments = {VideoListFragment.class, AllFragment.class, NewHomeFragment.class, ArticleFragment.class, NewYouFragment.class};
        // items[i] and fragments[i] pair each tab with the fragment it should show; the selected
        // id must follow each click.
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            assertEquals(fragments[i], shown(activity).getClass());
            assertEquals(items[i], activity.navView.getSelectedItemId());
        }
    }

    @Test
    public void backFromATabGoesHomeAndBackOnHomeAsksToExit() {
        SecondActivity activity = launch();
        activity.findViewById(R.id.allItem).performClick();
        // Back from a tab other than home goes to NewHomeFragment under trackItem, not to the You
        // tab the launch began on.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof NewHomeFragment);
        assertEquals(R.id.trackItem, activity.navView.getSelectedItemId());

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.sure_to_exit), shadowOf(dialog).getMessage().toString());
        // The negative button only dismisses the dialog; the positive button, pressed below,
        // finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStartUpFetchesFillTheFiveCaches() throws Exception {
        launch();
        String[] keys = {"articlejsonval", "homeWorkoutsjsonval", "ketoFeaturedStories", "supplementaryDietjsonval", "otherPlanData"};
        // pumpUntilFetched allows 15 s and starts the launcher a second time if a parallel fetch
        // fails.
        pumpUntilFetched(() -> {
            // The empty default treats a missing key and an empty value alike, as not fetched yet.
            for (String key : keys) if (prefs.getString(key, "").isEmpty()) return false;
            return true;
        }, 15000);
        // jsonvalLength holds the number of entries in the cached article array.
        assertEquals(new JSONArray(prefs.getString("articlejsonval", "")).length(), prefs.getInt("jsonvalLength", 0));
        assertTrue(prefs.getInt("jsonvalLength", 0) > 0);
    }

    @Test
    public void theDayCounterCountsDistinctDays() {
        launch();
        // The first launch stores a count of 0, and a second launch on the same day keeps it at 0.
        assertEquals(0, prefs.getInt("homeWorkoutDayCount", -1));
        launch();
        assertEquals(0, prefs.getInt("homeWorkoutDayCount", -1));
        // A seed day in the past makes the next launch count one more distinct day.
        prefs.edit().putString("homeWorkoutSeed", "01-Jan-2000").commit();
        launch();
        assertEquals(1, prefs.getInt("homeWorkoutDayCount", -1));
    }

    /**
     * Cancelled work still shows in getWorkInfosByTag, so only non-cancelled infos are counted.
     */
    private int pending(String tag) throws Exception {
        int n = 0;
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag(tag).get()) {
            if (info.getState() != WorkInfo.State.CANCELLED) n++;
        }
        return n;
    }

    @Test
    public void remindersAreEnqueuedOncePerTagAndPremiumOnlyWhileItsFlagHolds() throws Exception {
        // Clearing all work, and waiting for it, stops reminders from earlier launches from adding
        // to the counts.
        WorkManager.getInstance(app).cancelAllWork().getResult().get();
        prefs.edit().putBoolean("premiumNotifyEvening", false).commit();
        launch();
        assertEquals(0, pending("premiumNotifyEvening"));
        prefs.edit().putBoolean("premiumNotifyEvening", true).commit();
        launch();
        // Two launches with the flag set still leave one reminder per tag, so enqueueing does not
        // duplicate.
        launch();
        for (String tag : TAGS) assertEquals(tag, 1, pending(tag));
        assertEquals(1, pending("premiumNotifyEvening"));
    }

    @Test
    public void theSecondCountedLaunchOpensTheOfferAndLeavingItRestartsTheLauncher() {
        // A stored count of 1 makes this counted launch the second one, which opens
        // PremiumOneTime.
        prefs.edit().putInt("appOpenedtime", 1).commit();
        SecondActivity.showjsonsplah = true;
        SecondActivity activity = launch();
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumOneTime.class.getName(), offer.getComponent().getClassName());
        assertEquals("keto.weightloss.diet.plan", offer.getStringExtra("packageId"));
        // The offer launch leaves showjsonsplah true, so the splash is held back for a later
        // launch.
        assertTrue(SecondActivity.showjsonsplah);

        PremiumOneTime premium = Robolectric.buildActivity(PremiumOneTime.class, offer).setup().get();
        // The app's own billing answers unpaid, so a toast appears, purchased stays false and the
        // offer stays open.
        premium.findViewById(R.id.premiumBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("purchased", false));
        assertFalse(premium.isFinishing());
        // Back finishes the offer and the launcher and restarts SecondActivity with target "none";
        // that start is recorded on the launcher's shadow.
        premium.onBackPressed();
        assertTrue(premium.isFinishing());
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("none", restart.getStringExtra("target"));

        premium = Robolectric.buildActivity(PremiumOneTime.class, offer).setup().get();
        // Skip also finishes the offer and restarts the launcher.
        premium.findViewById(R.id.premiumSkip).performClick();
        assertTrue(premium.isFinishing());
        assertEquals(SecondActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = TestSupport.PaidBilling.class)
    public void aPaidOfferUnlocksPremiumAndMovesOnThroughTheLauncher() {
        prefs.edit().putInt("appOpenedtime", 1).commit();
        SecondActivity activity = launch();
        Intent offer = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(PremiumOneTime.class, offer).setup().get().findViewById(R.id.premiumBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("purchased", false));
        assertTrue(activity.isFinishing());
        // Relaunching with the restart intent turns premium on and starts nothing further.
        SecondActivity relaunched = launch(shadowOf(activity).getNextStartedActivity());
        assertTrue(BaseValues.premium);
        assertNull(shadowOf(relaunched).getNextStartedActivity());

        // With no move listener set, a paid purchase still finishes the offer.
        OneTimeSDK.Companion.setMoveListener(null);
        PremiumOneTime premium = Robolectric.buildActivity(PremiumOneTime.class, offer).setup().get();
        premium.findViewById(R.id.premiumBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(premium.isFinishing());
    }

    @Test
    public void theFirstCountedLaunchOpensMainActivityButAPurchasedOneCountsNothing() {
        // With a count of 0, the first counted launch opens MainActivity with fromCardView and
        // stores a count of 1.
        Intent card = shadowOf(launch()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("fromCardViewFirst", card.getStringExtra("fromCardView"));
        assertEquals(1, prefs.getInt("appOpenedtime", 0));
        // A turned screen is no new launch: it counts nothing and opens neither the card nor the offer
        assertNull(shadowOf(launch()).getNextStartedActivity());
        assertEquals(1, prefs.getInt("appOpenedtime", 0));
        // Nor does a count left at 2 by uncounted launches hold back the splash
        prefs.edit().putInt("appOpenedtime", 2).commit();
        SecondActivity.showjsonsplah = true;
        launch();
        // The flag went from true to false, meaning this launch took the splash instead of holding
        // it back.
        assertFalse(SecondActivity.showjsonsplah);

        SecondActivity.appCountIncrease = true;
        // Once purchased is true, a counted launch changes nothing: the count stays at 0 and no
        // activity starts.
        prefs.edit().putInt("appOpenedtime", 0).putBoolean("purchased", true).commit();
        assertNull(shadowOf(launch()).getNextStartedActivity());
        assertEquals(0, prefs.getInt("appOpenedtime", 0));
    }

    @Test
    public void notificationExtrasOpenYouFragmentAndTheArticleReader() {
        for (String extra : new String[]{"fromMealNotification", "fromWorkoutNotification"}) {
            // Either notification extra shows YouFragment rather than the NewYouFragment a plain
            // launch shows.
            assertTrue(extra, shown(launch(new Intent(app, SecondActivity.class).putExtra(extra, true))) instanceof YouFragment);
        }
        prefs.edit().putInt("appOpenedtime", 5).commit();
        String article = "{\"title\":\"Keto basics\",\"content\":\"Eat fewer carbs.\"}";
        // The article JSON is passed on to ArticleRead, whose title and content views show its two
        // fields.
        SecondActivity activity = launch(new Intent(app, SecondActivity.class).putExtra("readerfragment", true).putExtra("articlereader", article));
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleRead.class.getName(), reader.getComponent().getClassName());
        ArticleRead read = Robolectric.buildActivity(ArticleRead.class, reader).setup().get();
        assertEquals("Keto basics", ((TextView) read.findViewById(R.id.articleReadTitle)).getText().toString());
        assertEquals("Eat fewer carbs.", ((TextView) read.findViewById(R.id.articleReadContent)).getText().toString());
    }

    @Test
    public void aSavedSessionResumesTheExerciseScreen() {
        // exerciseService true with a saved list makes the launcher resume ExerciseActivity. The
        // total works out as (3 + 2) s × 2 loops = 10 s, and the loop extra takes the first
        // entry's 2.
        prefs.edit().putInt("appOpenedtime", 5).putBoolean("exerciseService", true)
                .putString("exerciseListVal", "[{\"title\":\"Squats\",\"duration\":3,\"video\":\"v1\",\"desc\":\"d\",\"loop\":2},{\"title\":\"Plank\",\"duration\":2}]")
                .putLong("totalDurationExe", 10).putString("imageUrlVal", "http://imagecdn.example/walk.png").putString("pack_name_Exe", "Walking").commit();
        Intent resume = shadowOf(launch()).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(10, resume.getLongExtra("totalDuration", 0));
        assertEquals(2, resume.getIntExtra("loop", 0));
        assertEquals("Walking", resume.getStringExtra("pack_name"));
        List<Exercise> exercises = Exercise.Companion.parseExerciseArrayString(resume.getStringExtra("exercises"));
        assertEquals("Squats", exercises.get(0).getTitle());
        assertEquals("Plank", exercises.get(1).getTitle());

        ExerciseActivity session = Robolectric.buildActivity(ExerciseActivity.class, resume).setup().get();
        assertEquals("Squats", ((TextView) session.findViewById(R.id.exerciseTitle)).getText().toString());
        // Squats lasts 3 s, so Plank shows after 3 s; 8 s more passes the 10 s total, which
        // finishes the session and clears exerciseService.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Plank", ((TextView) session.findViewById(R.id.exerciseTitle)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(session.isFinishing());
        assertFalse(prefs.getBoolean("exerciseService", true));
    }

    /** Lets the session's countdown run for the seconds, one second at a time as it ticks. */
    private static void runSeconds(int seconds) {
        for (int i = 0; i < seconds; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aSessionLeftMidwayResumesAtTheSameExerciseWithTheSecondsLeft() {
        prefs.edit().putInt("appOpenedtime", 5).commit();
        // Squats 3 s plus Plank 5 s, over two loops, makes the 16 s total.
        List<Exercise> day = List.of(new Exercise("Squats", 3, "v1", false, "d", 2, "", 0), new Exercise("Plank", 5, "v2", false, "d", 2, "", 0));
        Intent start = new Intent(app, ExerciseActivity.class).putExtra("exercises", Exercise.Companion.toExerciseArrayString(day))
                .putExtra("loop", 2).putExtra("totalDuration", 16L).putExtra("pack_name", "Walking");
        ActivityController<ExerciseActivity> session = Robolectric.buildActivity(ExerciseActivity.class, start).setup();
        // After 4 s, Squats is done at 3 s and Plank has run 1 of its 5 s, so 4 s are left.
        runSeconds(4);
        // A turn of the screen goes on at the same exercise with the seconds left.
        session.recreate();
        assertEquals("Plank", ((TextView) session.get().findViewById(R.id.exerciseTitle)).getText().toString());
        assertEquals("4 s", ((TextView) session.get().findViewById(R.id.exerciseCountdown)).getText().toString());
        // Back and destroy leave the session stored, so the next launcher start resumes it.
        session.get().onBackPressed();
        session.pause().stop().destroy();

        Intent resume = shadowOf(launch()).getNextStartedActivity();
        // 16 s minus the 4 s already run leaves 12 s.
        assertEquals(12, resume.getLongExtra("totalDuration", 0));
        ExerciseActivity resumed = Robolectric.buildActivity(ExerciseActivity.class, resume).setup().get();
        assertEquals("Plank", ((TextView) resumed.findViewById(R.id.exerciseTitle)).getText().toString());
        assertEquals("4 s", ((TextView) resumed.findViewById(R.id.exerciseCountdown)).getText().toString());
        // Plank's last 4 s end the first loop, and the second loop starts again at Squats; 8 s
        // more (3 + 5) finish it.
        runSeconds(4);
        assertEquals("Squats", ((TextView) resumed.findViewById(R.id.exerciseTitle)).getText().toString());
        runSeconds(8);
        assertTrue(resumed.isFinishing());
    }

    @Test
    public void aDueSplashShowsOnceItsImageLoadsAndAClickRecordsIt() throws Exception {
        prefs.edit().putInt("appOpenedtime", 5).commit();
        SecondActivity.showjsonsplah = true;
        SecondActivity activity = launch();
        // The splash shows only once its image has loaded from the server, so the test waits up to
        // 15 s.
        pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15000);
        android.app.Dialog splash = ShadowDialog.getLatestDialog();
        String message = ((TextView) splash.findViewById(R.id.textFlash)).getText().toString();
        assertEquals("New: 7-day keto meal plan", message);
        // checkSplashMessage is false before the click and true after it; the click records the
        // message in SQLite, and the next due splash shows a different message.
        assertFalse(activity.mBaseValues.db_sqlite_operations_others.checkSplashMessage(message));
        splash.findViewById(R.id.imageFlash).performClick();
        assertTrue(activity.mBaseValues.db_sqlite_operations_others.checkSplashMessage(message));
        assertFalse(splash.isShowing());
        // The click also starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        SecondActivity.showjsonsplah = true;
        launch();
        // The wait compares dialogs by identity, so it holds only when a new splash is showing.
        pumpUntil(() -> ShadowDialog.getLatestDialog() != splash && ShadowDialog.getLatestDialog().isShowing(), 15000);
        assertEquals("Try the walking plan today", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textFlash)).getText().toString());
    }

    @Test
    public void recentRecipesComeNewestFirst() throws Exception {
        SecondActivity activity = launch();
        // With no stored codes, the result is null rather than an empty array.
        assertNull(activity.getRecentRecipes());
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("recentRecipeCodes", "keto-egg-muffins,no-such-code,cauliflower-mash").commit();
        JSONArray recent = new JSONArray(activity.getRecentRecipes());
        assertEquals(2, recent.length());
        assertEquals("cauliflower-mash", recent.getJSONObject(0).getString("shortCode"));
        assertEquals("Keto Egg Muffins", recent.getJSONObject(1).getString("recipeName"));
    }
}
