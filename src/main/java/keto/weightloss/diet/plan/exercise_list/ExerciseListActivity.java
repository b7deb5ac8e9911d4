/*
 * Parses the exercise string from the extras once for the list and forwards it unparsed to
 * ExerciseActivity, together with loop, pack name and the image read from prefs.xml, so the
 * session gets the same data the rows show. The start button's label and its click handler both
 * ask locked(). The premium offer's dismissal asks it again, so the label keeps up with a purchase
 * made from the offer.
 */
package keto.weightloss.diet.plan.exercise_list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;
import keto.weightloss.diet.plan.walking_files.Exercise;
import keto.weightloss.diet.plan.walking_files.dialog.BuyPremiumDialog;

/**
 * One workout day: the day's image (prefs.xml workoutImage), its plan name, total time and
 * exercises, from the extras that WorkoutHomeAdapter puts ("exercises", "loop", "itemPremium" as
 * "true"/"false", "totalDurationVal", "pack_name", "exercise_mode" as the title). Start opens
 * ExerciseActivity with them; a premium day stays locked for a user who has not paid and offers
 * premium instead.
 */
public class ExerciseListActivity extends AppCompatActivity {

    /**
     * Kept as a field because the start button's handler passes it to BuyPremiumDialog.
     */
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise_list);
        SharedPreferences sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        final String exercises = intent.getStringExtra("exercises");
        // A missing loop reads as 0; ExerciseActivity runs the list once for any loop below 1.
        final int loop = intent.getIntExtra("loop", 0);
        // Shown as given and not summed from the rows, so it can differ from their total.
        final long totalDuration = intent.getLongExtra("totalDurationVal", 0);
        final String packName = intent.getStringExtra("pack_name");
        final String imageUrl = sharedPreferences.getString("workoutImage", "");

        setTitle(intent.getStringExtra("exercise_mode"));
        ((TextView) findViewById(R.id.exerciseListName)).setText(packName);
        ((TextView) findViewById(R.id.exerciseListTotal)).setText(getString(R.string.exercise_seconds_left, totalDuration));
        Glide.with(this).load(imageUrl).placeholder(R.drawable.tile_default).into((ImageView) findViewById(R.id.exerciseListImage));

        // The adapter captures this list, so the rows stay fixed for the screen's life.
        final List<Exercise> list = Exercise.Companion.parseExerciseArrayString(exercises);
        recyclerView = findViewById(R.id.exerciseListRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass around
                // the platform two-line row: text1 holds the title and text2 the seconds.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(list.get(position).getTitle());
                ((TextView) holder.itemView.findViewById(android.R.id.text2))
                        .setText(getString(R.string.exercise_seconds_left, list.get(position).getDuration()));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });

        TextView start = findViewById(R.id.exerciseListStart);
        // The label is set once here and refreshed only when the premium offer is dismissed.
        start.setText(locked() ? R.string.unlock_premium : R.string.start_workout);
        start.setOnClickListener(v -> {
            // Checked again at tap time, so a day unlocked since the label was set starts at once.
            if (locked()) {
                BuyPremiumDialog buyPremiumDialog = new BuyPremiumDialog(this, recyclerView, this);
                buyPremiumDialog.setOnDismissListener(d -> start.setText(locked() ? R.string.unlock_premium : R.string.start_workout));
                buyPremiumDialog.create();
                buyPremiumDialog.show();
                return;
            }
            // Forwards the day's extras unchanged, with the image taken from prefs.xml rather than
            // from an extra.
            Intent exerciseIntent = new Intent(this, ExerciseActivity.class);
            exerciseIntent.putExtra("exercises", exercises);
            exerciseIntent.putExtra("totalDuration", totalDuration);
            exerciseIntent.putExtra("loop", loop);
            exerciseIntent.putExtra("imageUrl", imageUrl);
            exerciseIntent.putExtra("pack_name", packName);
            exerciseIntent.putExtra("exerciseStart", false);
            startActivity(exerciseIntent);
        });
    }

    /**
     * A premium day is locked while none of the purchase flags is set; read at each tap, so a
     * purchase made from the offer opens the day.
     */
    boolean locked() {
        SharedPreferences sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // A missing itemPremium fails the equals check, so the day counts as free. For example,
        // with itemPremium "true", purchased false and monthlySubscribed true, the chain yields
        // false and the day is open.
        return "true".equals(getIntent().getStringExtra("itemPremium"))
                && !sharedPreferences.getBoolean("purchased", false)
                && !sharedPreferences.getBoolean("monthlySubscribed", false)
                && !sharedPreferences.getBoolean("sixMonthSubscribed", false);
    }
}
