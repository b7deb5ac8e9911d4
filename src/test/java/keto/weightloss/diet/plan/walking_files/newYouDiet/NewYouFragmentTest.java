/*
 * Robolectric tests drive SecondActivity, the launcher, through the lists on its home tab
 * (stories, quick launch, workouts, meditation) and its other-plans button, checking which screen
 * each tap starts and with which extras. Each test builds a fresh launcher in setUp and shares the
 * app's "prefs.xml" preferences with it, both to wait for fetched data to be cached and to seed
 * values such as the workout day count or the purchased flag. The helper item binds a holder
 * straight from a list's adapter, so any position can be checked without layout. The helper tap
 * drains earlier started intents, so the intent it returns is the one its click started. Both
 * premium tests share buyFromAPremiumDay and differ only in the billing shadow that answers the
 * purchase.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import static keto.weightloss.diet.plan.TestSupport.pumpUntil;
import static keto.weightloss.diet.plan.TestSupport.pumpUntilFetched;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.List;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.TestSupport;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;
import keto.weightloss.diet.plan.exercise_list.ExerciseListActivity;
import keto.weightloss.diet.plan.walking_files.Exercise;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import keto.weightloss.diet.plan.walking_files.SettingsActivity;
import keto.weightloss.diet.plan.walking_files.dialog.BuyPremiumDialog;
import keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans.PlanListActivity;
import keto.weightloss.diet.plan.walking_files.video_home.VideoHomeActivity;
import keto.weightloss.diet.plan.walking_files.water_tracking.WaterTracking;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "you" tab as the launcher shows it at start. */
@RunWith(RobolectricTestRunner.class)
public class NewYouFragmentTest {

    /**
     * The preference file the app reads and writes; tests assert on cached JSON here and seed keys
     * such as homeWorkoutDayCount and purchased before tapping.
     */
    private SharedPreferences prefs;
    private ActivityController<SecondActivity> controller;
    private SecondActivity activity;

    @Before
    public void setUp() throws Exception {
        // Called before the launcher is built, so the providers are in place when setup() runs the
        // activity's start-up code.
        TestSupport.startManifestProviders();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // setup() takes the activity through create, start and resume, so lists and adapters exist
        // when tests look them up; the controller is kept so a test can later pause and resume the
        // same instance.
        controller = Robolectric.buildActivity(SecondActivity.class).setup();
        activity = controller.get();
    }

    /** The item at position as the tab's list binds it. */
    private View item(int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        // View type 0 is passed for every position, so this holds only for lists with a single
        // item type; binding by hand gives an item even for a position that is off screen.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Taps the view and returns the screen that the tap started. */
    private Intent tap(View view, int id) {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        view.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCachedStoriesAndATapOpensTheStory() throws Exception {
        RecyclerView rv = activity.findViewById(R.id.storiesRV);
        // The tiles come from a fetched answer, so the test waits for the adapter to fill and then
        // checks that the same answer was cached under ketoFeaturedStories.
        pumpUntilFetched(() -> rv.getAdapter().getItemCount() > 0, 20000);
        assertTrue(prefs.getString("ketoFeaturedStories", "").contains("\"Keto basics\""));
        assertEquals(4, rv.getAdapter().getItemCount());
        View tile = item(R.id.storiesRV, 0);
        assertEquals("Keto basics", text(tile, R.id.textviewStories));

        // The story card passes the tile's title as the "dietData" extra of StoriesActivity.
        Intent story = tap(tile, R.id.storiesCard);
        assertEquals(StoriesActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("Keto basics", story.getStringExtra("dietData"));
    }

    @Test
    public void onlyTheFirstStoryTileHasTheWideStartMarginWhileTheTilesScroll() throws Exception {
        RecyclerView rv = activity.findViewById(R.id.storiesRV);
        pumpUntilFetched(() -> rv.getAdapter().getItemCount() == 4, 20000);
        // With no view cache, tiles scrolled off screen go back to the recycled pool and are
        // rebound at other positions, so a view that once showed tile 0 must get its margin reset
        // when it shows another tile.
        rv.setItemViewCacheSize(0);
        // A fixed 200 by 200 box shows only part of the four tiles, so scrolling by 1000 and back
        // forces rebinding.
        rv.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 200, 200);
        for (int dx : new int[]{1000, -1000}) {
            rv.scrollBy(dx, 0);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View tile = rv.getChildAt(i);
                // Dividing the pixel margin by the display density gives dp; at density 2, for
                // example, a 32 px margin becomes 16 dp, and rounding absorbs fractional
                // densities.
                float dp = ((ViewGroup.MarginLayoutParams) tile.getLayoutParams()).getMarginStart() / tile.getResources().getDisplayMetrics().density;
                assertEquals(rv.getChildAdapterPosition(tile) == 0 ? 16 : 4, Math.round(dp));
            }
        }
    }

    @Test
    public void eachEntryOpensItsScreenAndTheWaterTileShowsWhatWaterTrackingStored() {
        // Quick launch positions: 0 opens MainActivity with a deeplink ending in /viewCollections,
        // 2 ends in /shoppinglist, 3 opens SettingsActivity and 1 opens WaterTracking.
        Intent favourites = tap(item(R.id.quickLaunchRV, 0), R.id.quickHomeCard);
        assertEquals(MainActivity.class.getName(), favourites.getComponent().getClassName());
        assertTrue(favourites.getStringExtra("deeplinkURL").endsWith("/viewCollections"));
        assertTrue(tap(item(R.id.quickLaunchRV, 2), R.id.quickHomeCard).getStringExtra("deeplinkURL").endsWith("/shoppinglist"));
        assertEquals(SettingsActivity.class.getName(), tap(item(R.id.quickLaunchRV, 3), R.id.quickHomeCard).getComponent().getClassName());
        // The other-plans button is not inside a list item, so it is found from the window's decor
        // view.
        assertEquals(PlanListActivity.class.getName(), tap(activity.getWindow().getDecorView(), R.id.otherPlans).getComponent().getClassName());

        Intent water = tap(item(R.id.quickLaunchRV, 1), R.id.quickHomeCard);
        assertEquals(WaterTracking.class.getName(), water.getComponent().getClassName());
        // The intent from the water tile is replayed into a real WaterTracking; two taps on add
        // glass reach 500 ml, so 250 ml a glass if the day starts empty.
        WaterTracking tracking = Robolectric.buildActivity(WaterTracking.class, water).setup().get();
        tracking.findViewById(R.id.waterAddGlass).performClick();
        tracking.findViewById(R.id.waterAddGlass).performClick();
        assertEquals("500 ml today", text(tracking.getWindow().getDecorView(), R.id.waterTotal));

        // Pausing and resuming the launcher makes it show the stored total again; idling for 100
        // ms lets work posted to the main looper run first.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rv = activity.findViewById(R.id.quickLaunchRV);
        // The holder comes from the laid-out list, not from item, so this checks what the launcher
        // actually shows after resuming.
        assertEquals("500 ml today", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.quick_count_text));
    }

    @Test
    public void aWorkoutCardOpensTodaysDayAndStartingItOpensExerciseActivity() throws Exception {
        pumpUntilFetched(() -> !prefs.getString("homeWorkoutsjsonval", "").isEmpty(), 20000);
        // With the stored day count set to 1, the first workout card opens the day whose image
        // ends in walking-day2 and whose total is 840.
        prefs.edit().putInt("homeWorkoutDayCount", 1).commit();
        Intent day = tap(item(R.id.workoutRV, 0), R.id.workoutHomeCard);
        assertEquals(ExerciseListActivity.class.getName(), day.getComponent().getClassName());
        // The premium flag travels as the string "false" or "true", not as a boolean.
        assertEquals("false", day.getStringExtra("itemPremium"));
        assertEquals("Walking", day.getStringExtra("exercise_mode"));
        assertEquals(840, day.getLongExtra("totalDurationVal", 0));
        assertEquals("http://imagecdn.example/workouts/walking-day2.png", prefs.getString("workoutImage", ""));

        // The day intent is replayed into ExerciseListActivity; Start sends the two exercises as
        // one string in "exercises", which Exercise's parser reads back, along with total
        // duration, loop count, pack name and image.
        ExerciseListActivity list = Robolectric.buildActivity(ExerciseListActivity.class, day).setup().get();
        RecyclerView rv = list.findViewById(R.id.exerciseListRV);
        assertEquals(2, rv.getAdapter().getItemCount());
        list.findViewById(R.id.exerciseListStart).performClick();
        Intent start = shadowOf(list).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), start.getComponent().getClassName());
        List<Exercise> exercises = Exercise.Companion.parseExerciseArrayString(start.getStringExtra("exercises"));
        assertEquals("Cool-down walk", exercises.get(1).getTitle());
        assertEquals(840, start.getLongExtra("totalDuration", 0));
        assertEquals(2, start.getIntExtra("loop", 0));
        assertEquals("Walk plan", start.getStringExtra("pack_name"));
        assertEquals("http://imagecdn.example/workouts/walking-day2.png", start.getStringExtra("imageUrl"));
    }

    /** Opens today's premium workout day, taps its Start and buys from the offer that shows. */
    private ExerciseListActivity buyFromAPremiumDay() throws Exception {
        // The paid test runs in a sandbox of its own (its shadow), whose first request is slow.
        pumpUntilFetched(() -> !prefs.getString("homeWorkoutsjsonval", "").isEmpty(), 60000);
        // The premium case uses day count 2 and the second workout card.
        prefs.edit().putInt("homeWorkoutDayCount", 2).commit();
        Intent day = tap(item(R.id.workoutRV, 1), R.id.workoutHomeCard);
        assertEquals("true", day.getStringExtra("itemPremium"));

        ExerciseListActivity list = Robolectric.buildActivity(ExerciseListActivity.class, day).setup().get();
        list.findViewById(R.id.exerciseListStart).performClick();
        // On a premium day an unpaid Start shows BuyPremiumDialog instead of starting a screen;
        // tapping buy hands off to billing.
        BuyPremiumDialog offer = (BuyPremiumDialog) ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.premiumBuy).performClick();
        // Idling runs the billing answer posted to the main looper; the offer is closed whether
        // the purchase went through or not.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
        return list;
    }

    @Test
    public void aPremiumDayStaysLockedForAnUnpaidUserAndOffersPremium() throws Exception {
        ExerciseListActivity list = buyFromAPremiumDay();
        // Without the paid shadow the purchase fails: a purchase_not_completed toast, purchased
        // stays false and Start starts nothing.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("purchased", false));
        list.findViewById(R.id.exerciseListStart).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        Intent day = list.getIntent();

        // A new list instance built from the same day intent, with purchased now true, lets Start
        // open ExerciseActivity.
        prefs.edit().putBoolean("purchased", true).commit();
        list = Robolectric.buildActivity(ExerciseListActivity.class, day).setup().get();
        list.findViewById(R.id.exerciseListStart).performClick();
        assertEquals(ExerciseActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = TestSupport.PaidBilling.class)
    public void aPaidAnswerOpensThePremiumDay() throws Exception {
        ExerciseListActivity list = buyFromAPremiumDay();
        assertTrue(prefs.getBoolean("purchased", false));
        assertEquals(list.getString(R.string.start_workout), text(list.getWindow().getDecorView(), R.id.exerciseListStart));
        list.findViewById(R.id.exerciseListStart).performClick();
        assertEquals(ExerciseActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingAnotherPlanRestartsTheLauncherWithThatPlansStories() throws Exception {
        RecyclerView tiles = activity.findViewById(R.id.storiesRV);
        pumpUntilFetched(() -> tiles.getAdapter().getItemCount() == 4, 20000);
        activity.findViewById(R.id.otherPlans).performClick();
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        // The plan list is opened for a result with request code 1007, which the launcher uses to
        // receive the chosen plan.
        assertEquals(1007, open.requestCode);
        PlanListActivity plans = Robolectric.buildActivity(PlanListActivity.class, open.intent).setup().get();
        RecyclerView rv = plans.findViewById(R.id.otherPlansRV);
        pumpUntil(() -> rv.getAdapter() != null, 15000);
        // Measuring with 0, which is an unspecified spec of size 0, and laying out 320 by 2000
        // creates holders, so position 1 can be clicked.
        rv.measure(0, 0);
        rv.layout(0, 0, 320, 2000);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The plan list's result is passed back by hand; the launcher then finishes and starts
        // itself again, and the loop skips other started intents until it reaches the one for
        // SecondActivity.
        shadowOf(activity).receiveResult(open.intent, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        assertTrue(activity.isFinishing());

        Intent restart;
        do restart = shadowOf(activity).getNextStartedActivity(); while (!SecondActivity.class.getName().equals(restart.getComponent().getClassName()));
        activity = Robolectric.buildActivity(SecondActivity.class, restart).setup().get();
        RecyclerView chosen = activity.findViewById(R.id.storiesRV);
        // The restarted launcher shows the chosen plan's stories: three tiles, the first titled
        // "Calorie basics".
        pumpUntilFetched(() -> chosen.getAdapter().getItemCount() == 3, 20000);
        assertEquals("Calorie basics", text(item(R.id.storiesRV, 0), R.id.textviewStories));
    }

    @Test
    public void eachMeditationCardOpensVideoHomeActivityWithItsAppName() {
        // Each meditation card, by position, passes its app name in "appName", and
        // VideoHomeActivity shows that name as its screen title.
        String[] apps = {"com.rstream.yogatraining", "com.rstream.mindfulness", "app.guided.meditation.focus"};
        for (int i = 0; i < apps.length; i++) {
            Intent video = tap(item(R.id.meditationRV, i), R.id.meditationHomeCard);
            assertEquals(VideoHomeActivity.class.getName(), video.getComponent().getClassName());
            assertEquals(apps[i], video.getStringExtra("appName"));
        }
        VideoHomeActivity home = Robolectric.buildActivity(VideoHomeActivity.class, tap(item(R.id.meditationRV, 1), R.id.meditationHomeCard)).setup().get();
        assertEquals(apps[1], text(home.getWindow().getDecorView(), R.id.screenTitle));
    }
}
