/*
 * Robolectric tests for PlanListActivity: how it fetches the plan list, caches the answer under
 * "otherPlanData" and stores the chosen plan under "currentDataPlan". The helper list lays out the
 * RecyclerView so that findViewHolderForAdapterPosition returns holders, and nameAt reads a
 * holder's planName text. The last test posts to the plans endpoint to change the answer it
 * serves, and restores it in a finally block.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans;

import static keto.weightloss.diet.plan.TestSupport.pumpFor;
import static keto.weightloss.diet.plan.TestSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.TestSupport;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlanListActivityTest {

    /**
     * Posting "diets" with lang to this endpoint sets the answer that later plan requests get;
     * posting lang alone restores the default.
     */
    private static final String PLANS = "https://plans-api.example/diet-plan-console/get-diet-plans-api.php";
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    private static RecyclerView list(PlanListActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.otherPlansRV);
        // A measure spec of 0 is unspecified with size 0; the 320 by 2000 layout is tall enough
        // that the holders the tests read are attached.
        rv.measure(0, 0);
        rv.layout(0, 0, 320, 2000);
        return rv;
    }

    private static String nameAt(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.planName)).getText().toString();
    }

    @Test
    public void listsTheServedPlansCachesThemAndATapSetsTheCurrentPlan() throws Exception {
        PlanListActivity activity = Robolectric.buildActivity(PlanListActivity.class).setup().get();
        // Waits until the fetched answer has been cached.
        pumpUntil(() -> !prefs.getString("otherPlanData", "").isEmpty(), 15000);

        RecyclerView rv = list(activity);
        assertTrue(rv.getAdapter().getItemCount() > 1);
        assertTrue(prefs.getString("otherPlanData", "").contains(nameAt(rv, 1)));

        // The app id is read before the click, because the tap stores it as currentDataPlan and
        // finishes the activity.
        String app = activity.dietList.get(1).getApp();
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(app, prefs.getString("currentDataPlan", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCachedListIsShownWithoutARequest() throws Exception {
        // A cache in the shape home.diets[] with name and app; the list shows exactly that one
        // entry, and after pumping the cache is unchanged, so no fetched answer replaced it.
        String cached = "{\"home\":{\"diets\":[{\"name\":\"Cached plan\",\"app\":\"cached.app\"}]}}";
        prefs.edit().putString("otherPlanData", cached).commit();

        PlanListActivity activity = Robolectric.buildActivity(PlanListActivity.class).setup().get();
        pumpFor(1500);

        RecyclerView rv = list(activity);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Cached plan", nameAt(rv, 0));
        assertEquals(cached, prefs.getString("otherPlanData", ""));
    }

    @Test
    public void anEmptyAnswerIsNeitherShownNorCached() throws Exception {
        // An empty array leaves dietList null and caches nothing.
        assertEquals(200, TestSupport.post(PLANS, "lang=en&diets=" + URLEncoder.encode("[]", StandardCharsets.UTF_8)));
        try {
            ActivityController<PlanListActivity> controller = Robolectric.buildActivity(PlanListActivity.class).setup();
            pumpFor(3000);
            assertNull(controller.get().dietList);
            assertEquals("", prefs.getString("otherPlanData", ""));
            // Nor is an answer without the plan list, so the next open asks again
            TestSupport.post(PLANS, "lang=en&diets=" + URLEncoder.encode("{\"error\":\"busy\"}", StandardCharsets.UTF_8));
            Robolectric.buildActivity(PlanListActivity.class).setup();
            pumpFor(3000);
            assertEquals("", prefs.getString("otherPlanData", ""));
            // Nor by the launcher, which fetches the list at start-up
            TestSupport.startManifestProviders();
            SecondActivity.showjsonsplah = false;
            Robolectric.buildActivity(SecondActivity.class).setup();
            pumpFor(3000);
            assertEquals("", prefs.getString("otherPlanData", ""));
        } finally {
            // Restores the default answer even if an assertion fails, so later tests get plans.
            TestSupport.post(PLANS, "lang=en");
        }
    }
}
