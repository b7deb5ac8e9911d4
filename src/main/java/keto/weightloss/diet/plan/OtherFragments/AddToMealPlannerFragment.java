/*
 * Builds seven parallel day keys and day labels starting today, then builds one text line per day
 * from the meal plan stored in the activity's shared DB_Sqlite_Operations. A tap toggles the
 * recipe on that day, rebuilds the lines, refreshes the same adapter and reports the result in a
 * snackbar. Every database use opens the connection and closes it in a finally block, so it is
 * never left open between calls.
 */
package keto.weightloss.diet.plan.OtherFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;

/**
 * The meal planner for the "recipe" argument: its name and image over the next seven days, each
 * with the recipes planned on it. A tap on a day plans the recipe there, or takes it off a day
 * that holds it.
 */
public class AddToMealPlannerFragment extends Fragment {

    /**
     * days, labels and lines share one index, 0 for today through 6, so a tapped row's position
     * selects its day key directly.
     */
    private final ArrayList<String> days = new ArrayList<>();
    private final ArrayList<String> labels = new ArrayList<>();
    private final ArrayList<String> lines = new ArrayList<>();
    /**
     * Shared with the rest of the app through MainActivity, hence the open and close around each
     * use.
     */
    private DB_Sqlite_Operations db;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_to_meal_planner, container, false);
        final Recipe recipe = (Recipe) requireArguments().getSerializable("recipe");
        ((TextView) view.findViewById(R.id.screenTitle)).setText(getString(R.string.meal_planner) + "\n" + recipe.getRecipeName());
        ImageLoader.getInstance().displayImage(recipe.getImgUrl(), (ImageView) view.findViewById(R.id.mealPlanImage));
        db = ((MainActivity) getActivity()).mBaseValues.db_sqlite_operations;
        // The lists are fields, so they are cleared because onCreateView can run again on the same
        // instance; without this they would grow to 14 entries.
        days.clear();
        labels.clear();
        // The stored key uses fixed US formatting so it does not vary with the device locale; only
        // the label is localized.
        SimpleDateFormat key = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat label = new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault());
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so the day after the last of a month
        // becomes the first of the next.
        for (int i = 0; i < 7; i++) {
            days.add(key.format(day.getTime()));
            labels.add(label.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        fill();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines);
        ListView listView = view.findViewById(R.id.mealPlanDays);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The snackbar treats a true result from toggleMealPlan as added and false as
                // removed.
                boolean added;
                try {
                    db.openWritable();
                    added = db.toggleMealPlan(days.get(position), recipe);
                } finally {
                    db.close();
                }
                // Rebuilt after the write is closed; fill() opens its own readable connection.
                fill();
                adapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).showSnackBar(getString(added ? R.string.meal_plan_added : R.string.meal_plan_removed,
                        recipe.getRecipeName(), labels.get(position)), false, null, "", "");
            }
        });
        return view;
    }

    /** One line a day: its label, then the recipes planned on it. */
    private void fill() {
        lines.clear();
        try {
            db.openReadable();
            // Each day is one line: its label, then each planned recipe on a new indented line.
            for (int i = 0; i < days.size(); i++) {
                StringBuilder line = new StringBuilder(labels.get(i));
                for (Recipe planned : db.selectMealPlan(days.get(i))) {
                    line.append("\n    ").append(planned.getRecipeName());
                }
                lines.add(line.toString());
            }
        } finally {
            db.close();
        }
    }
}
