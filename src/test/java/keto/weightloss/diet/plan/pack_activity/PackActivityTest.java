/*
 * Checks PackActivity's list of a day's meals. The test serialises three Exercise entries into the
 * "exercises" extra, launches the activity and gives its recycler an explicit layout so that row
 * holders exist. It reads one row's formatted fields and clicks its card to check the recipe
 * intent sent to MainActivity. It then rebinds that same holder, first to the same meal to check
 * that full screen opens a single dialog, then to a non-recipe walk to check that the row clears
 * and its card starts nothing.
 */
package keto.weightloss.diet.plan.pack_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import java.util.Arrays;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.Exercise;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PackActivityTest {

    /**
     * This throws if the view under id is missing or is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheDaysMealsAndACardOpensItsRecipe() {
        // Each title packs name, meal type, calories and carbs separated by "|||". The second
        // argument is a duration in seconds, and the last is the count the recipe intent carries
        // as pCount: for the salad, 900 s and 3.
        String meals = Exercise.Companion.toExerciseArrayString(Arrays.asList(
                new Exercise("Keto Egg Muffins|||Breakfast|||210 kcal|||2 g", 1500, "http://imagecdn.example/keto-egg-muffins-m.jpg", false, null, 1, "keto-egg-muffins", 2),
                new Exercise("Avocado Bacon Salad|||Lunch|||380 kcal|||4 g", 900, "http://imagecdn.example/avocado-bacon-salad-m.jpg", false, null, 1, "avocado-bacon-salad", 3),
                new Exercise("Brisk walk", 600, null, false, null, 1, "walk", 0)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackActivity.class).putExtra("exercises", meals)
                .putExtra("loop", 1).putExtra("walkingLength", 1).putExtra("itemPremium", true);
        PackActivity activity = Robolectric.buildActivity(PackActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.exercisesRecyclerView);
        // Under Robolectric the recycler gets no real window size; measuring and laying it out
        // with explicit bounds creates the holders that findViewHolderForAdapterPosition needs.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 5000);
        assertEquals(3, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Avocado Bacon Salad", text(row, R.id.titleTextView));
        assertEquals("Lunch", text(row, R.id.ImageNameTextView));
        // The row turns 900 s into minutes: 900 / 60 = 15.
        assertEquals("15 min", text(row, R.id.durationTextView));
        // The packed "380 kcal" shows as "Calories : 380", and "4 g" shows as "Carbs : 4g".
        assertEquals("Calories : 380", text(row, R.id.calorieTextView));
        assertEquals("Carbs : 4g", text(row, R.id.carbTextView));

        row.findViewById(R.id.exercisesCardMain).performClick();
        // getNextStartedActivity removes the intent from the queue, so the later null check sees
        // only what happens after this point.
        Intent recipe = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), recipe.getComponent().getClassName());
        // The deep link is built from the meal's short code, "avocado-bacon-salad".
        assertEquals("cookbook.example/recipe/avocado-bacon-salad", recipe.getStringExtra("deeplinkURL"));
        assertEquals(3, recipe.getIntExtra("pCount", 0));
        assertTrue(recipe.getBooleanExtra("itemPremium", false));

        // Also when bound again, the row's player going full screen opens one full-screen player
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(1);
        adapter.onBindViewHolder(holder, 1);
        YouTubePlayerView player = row.findViewById(R.id.youtube_player_view);
        player.enterFullScreen();
        // A count of exactly 1 shows that binding the holder twice did not leave two full-screen
        // handlers.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog's content root holds a YouTubePlayerView.
        assertTrue(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0) instanceof YouTubePlayerView);

        // Rebound to the walk, the row keeps nothing of the salad
        adapter.onBindViewHolder(holder, 2);
        assertEquals("", text(row, R.id.titleTextView) + text(row, R.id.ImageNameTextView) + text(row, R.id.calorieTextView));
        row.findViewById(R.id.exercisesCardMain).performClick();
        // The earlier start was already taken off the queue, so null means the walk card started
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        player.enterFullScreen();
        // The count stays at 1, so the walk row's full-screen call opened no new dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
