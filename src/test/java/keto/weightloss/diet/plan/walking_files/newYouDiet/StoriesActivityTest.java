/*
 * Drives StoriesActivity under Robolectric against the served story data and checks which page
 * text is on screen as the user skips, reverses, waits and reaches the end. Each test builds the
 * activity with setup(), so it is created, started and resumed, then uses pumpUntil to wait for
 * the first page before it clicks anything. One test switches the plan in shared preferences
 * before the build, and one takes the device offline first to reach the retry dialog.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import static keto.weightloss.diet.plan.TestSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import keto.weightloss.diet.plan.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StoriesActivityTest {

    /**
     * Built once for the class; the second test copies it with new Intent(...) and overrides
     * dietData, so this shared instance keeps "Keto basics".
     */
    private static final Intent KETO_BASICS = new Intent(RuntimeEnvironment.getApplication(), StoriesActivity.class)
            .putExtra("dietData", "Keto basics");

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String line(StoriesActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServedStoryPageByPageAndClosesAtTheEnd() throws Exception {
        StoriesActivity activity = Robolectric.buildActivity(StoriesActivity.class, KETO_BASICS).setup().get();
        // The story arrives after setup returns, so the first line is polled until it appears
        // instead of being checked at once.
        pumpUntil(() -> line(activity, R.id.tvStories).equals("What is keto?"), 20000);
        assertEquals("A low-carb, high-fat way of eating.", line(activity, R.id.tvStories2));

        activity.findViewById(R.id.skip).performClick();
        assertEquals("Ketosis", line(activity, R.id.tvStories));
        assertEquals("after 2 to 4 days.", line(activity, R.id.tvStories3));
        activity.findViewById(R.id.reverse).performClick();
        assertEquals("What is keto?", line(activity, R.id.tvStories));

        // With no click, moving the main looper's clock on by 5.1 seconds must end the first page
        // by itself and show the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals("Ketosis", line(activity, R.id.tvStories));
        activity.findViewById(R.id.skip).performClick();
        assertEquals("Start simple: eggs, greens, butter.", line(activity, R.id.tvStories));
        activity.findViewById(R.id.skip).performClick();
        // A skip on the last page ends the activity rather than wrapping back to the first page.
        assertTrue(activity.isFinishing());
    }

    /** stubs/server/data/stories/two.stories.json: two stories of 2 and 1 pages, the last page without a background color. */
    @Test
    public void pagesOnThroughAllServedStoriesWhenTheLastPageHasNoColor() throws Exception {
        // commit() writes synchronously, so the plan choice is stored before the activity is built
        // on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("currentDataPlan", "two.stories").commit();
        StoriesActivity activity = Robolectric.buildActivity(StoriesActivity.class, new Intent(KETO_BASICS).putExtra("dietData", "Two parts")).setup().get();
        pumpUntil(() -> line(activity, R.id.tvStories).equals("A1"), 20000);
        // Skipping runs from the first story's pages straight into the second story's single page.
        for (String page : new String[]{"A2", "B1"}) {
            activity.findViewById(R.id.skip).performClick();
            assertEquals(page, line(activity, R.id.tvStories));
        }
        activity.findViewById(R.id.skip).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineItOffersARetryThatLoadsTheStory() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Both network types report disconnected and the active network is cleared, so the
            // activity finds no connection.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(cm).setActiveNetworkInfo(null);

        StoriesActivity activity = Robolectric.buildActivity(StoriesActivity.class, KETO_BASICS).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_connection), shadowOf(dialog).getTitle().toString());
        // The positive button retries the load, which must then show the first page as in the
        // online case.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pumpUntil(() -> line(activity, R.id.tvStories).equals("What is keto?"), 20000);
    }
}
