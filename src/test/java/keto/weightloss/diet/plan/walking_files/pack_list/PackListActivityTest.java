/*
 * Starts PackListActivity on a four-day pack with one dish per day and checks the seven-day list
 * it builds: day titles, the supplementary texts kept in shared preferences, each row's dish, lock
 * badges and the activities a tap starts. served() fetches the supplementary array, start() stores
 * it and builds the pack before launch, and row() and dish() read laid-out holders, so start()
 * must run before them. The last test binds PackPlanAdapter directly to check that a reused holder
 * shows its cards again.
 */
package keto.weightloss.diet.plan.walking_files.pack_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.Exercise;
import keto.weightloss.diet.plan.walking_files.ImageData;
import keto.weightloss.diet.plan.walking_files.carnival.CarnivalActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackListActivityTest {

    /**
     * Each dish's image URL is built from its day's code, and the recipe deep link the test
     * expects ends in that same code.
     */
    private static final String[] CODES = {"keto-egg-muffins", "avocado-bacon-salad", "cauliflower-mash", "salmon-butter-skillet"};

    /** The stand-in's supplementary texts, as SecondActivity caches them. */
    private static JSONArray served() throws Exception {
        // Fetched over the network with lang=en; the array holds one entry per day, with day d at
        // index d - 1.
        URL url = new URL("https://api.dietplans.example/csv-to-api/data-api.php?lang=en");
        return new JSONArray(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Starts the list on a four-day pack (one dish a day, days 3 and 4 locked) and lays it out. */
    private static RecyclerView start(JSONArray supplementary, int dateClicked) {
        // Stored before the activity is built so that it can read the texts as it starts; commit()
        // makes the write synchronous.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit()
                .putString("supplementaryDietjsonval", supplementary.toString()).commit();
        ArrayList<ImageData> pack = new ArrayList<>();
        for (int i = 0; i < CODES.length; i++) {
            ArrayList<Exercise> dishes = new ArrayList<>();
            dishes.add(new Exercise("Lunch,,,Dish " + i + ",,,210 kcal,,,16 g,,,2 g,,,14 g", 0,
                    "http://imagecdn.example/" + CODES[i] + "-m.jpg", false, null, 0, "", 0));
            // The flag is "true" for pack indexes 2 and 3, which makes those the locked days.
            pack.add(new ImageData(dishes, String.valueOf(i >= 2)));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackListActivity.class)
                .putExtra("pack_data", pack).putExtra("dateClicked", dateClicked);
        RecyclerView rv = Robolectric.buildActivity(PackListActivity.class, intent).setup().get().findViewById(R.id.packListRV);
        rv.measure(0, 0);
        // 20000 pixels of height lays out all seven rows, so row() finds a holder for every
        // position.
        rv.layout(0, 0, 480, 20000);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View dish(RecyclerView rv, int row) {
        return ((RecyclerView) row(rv, row).findViewById(R.id.packPlanRV)).findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void showsSevenDaysFromTheChosenDayAndADishOpensItsRecipe() throws Exception {
        JSONArray served = served();
        RecyclerView rv = start(served, 2);
        assertEquals(7, rv.getAdapter().getItemCount());
        // With dateClicked 2 the first row is day 2 + 1 = 3 and is marked as today; row 6 is day 2
        // + 6 + 1 = 9.
        assertEquals("Today - Day 3", text(row(rv, 0), R.id.dayNameText));
        assertEquals("Day 9", text(row(rv, 6), R.id.dayNameText));
        JSONObject day3 = served.getJSONObject(2).getJSONObject("data");
        assertEquals(day3.getString("short_text"), text(row(rv, 0), R.id.shortTextView));
        assertEquals(day3.getString("introduction"), text(row(rv, 0), R.id.descriptionTextView));
        RecyclerView tips = row(rv, 0).findViewById(R.id.tipsRecyclerView);
        assertEquals(day3.getJSONArray("keto_tips").getString(1), text(tips.findViewHolderForAdapterPosition(1).itemView, R.id.goalTextView));
        // The served texts end with day 7, so the rows for days 8 and 9 have none
        assertEquals(View.GONE, row(rv, 6).findViewById(R.id.shortTextView).getVisibility());

        // Pack days wrap around: row 2 is the pack's first (free) day
        assertEquals("Dish 2", text(dish(rv, 0), R.id.dietNameText));
        // Row r takes pack index (2 + r) mod 4, so row 0 gets index 2, which is locked, and row 2
        // gets index 0.
        assertEquals("Dish 0", text(dish(rv, 2), R.id.dietNameText));
        assertEquals(View.VISIBLE, dish(rv, 0).findViewById(R.id.dietPurchaseLock).getVisibility());
        assertEquals(View.GONE, dish(rv, 2).findViewById(R.id.dietPurchaseLock).getVisibility());

        dish(rv, 0).performClick();
        // getNextStartedActivity takes started intents off a queue in order, so each check reads
        // the intent from the click just before it.
        Intent locked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), locked.getComponent().getClassName());
        assertEquals("deeplink.example/recipe/cauliflower-mash", locked.getStringExtra("deeplinkURL"));
        assertEquals("recipe", locked.getStringExtra("tag"));
        assertTrue(locked.getBooleanExtra("itemPremium", false));
        dish(rv, 2).performClick();
        Intent free = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("deeplink.example/recipe/keto-egg-muffins", free.getStringExtra("deeplinkURL"));
        // A free dish's intent has no itemPremium extra at all, not one set to false.
        assertFalse(free.hasExtra("itemPremium"));

        row(rv, 0).findViewById(R.id.searchCarnival).performClick();
        assertEquals(CarnivalActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDayWithoutDataKeepsTheTextsOfTheDaysAfterIt() throws Exception {
        // Putting an empty object at index 1 leaves day 2 without a data block, while days 1 and 3
        // keep theirs.
        JSONArray supplementary = served().put(1, new JSONObject());
        RecyclerView rv = start(supplementary, 0);
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.shortTextView).getVisibility());
        assertEquals(supplementary.getJSONObject(2).getJSONObject("data").getString("short_text"), text(row(rv, 2), R.id.shortTextView));
        // A row recycled from that day shows a later day's texts again
        PackListAdapter.PackListViewHolder recycled = (PackListAdapter.PackListViewHolder) rv.findViewHolderForAdapterPosition(1);
        ((PackListAdapter) rv.getAdapter()).onBindViewHolder(recycled, 2);
        assertEquals(View.VISIBLE, recycled.shortTextView.getVisibility());
    }

    @Test
    public void aRecycledDishShowsItsNutritionCards() {
        Context context = start(new JSONArray(), 0).getContext();
        ArrayList<Exercise> dishes = new ArrayList<>();
        // The snack has only a meal and a name and no nutrition fields, while the lunch has six
        // fields.
        dishes.add(new Exercise("Snack,,,Nuts", 0, null, false, null, 0, "", 0));
        dishes.add(new Exercise("Lunch,,,Dish,,,210,,,16,,,2,,,14", 0, null, false, null, 0, "", 0));
        PackPlanAdapter adapter = new PackPlanAdapter(context, dishes, "false");
        PackPlanAdapter.PackPlanViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        // Binding the full dish after the short one into the same holder must show all four
        // nutrition cards again.
        adapter.onBindViewHolder(holder, 1);
        for (View card : new View[] {holder.calorieCardView, holder.fatCardView, holder.carbsCardView, holder.proteinCardView}) {
            assertEquals(View.VISIBLE, card.getVisibility());
        }
    }
}
