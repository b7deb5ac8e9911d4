package keto.weightloss.diet.plan.exercise_activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.Exercise;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one exercise session: each exercise's title with a countdown of its duration in seconds,
 * one after the other, the list repeated "loop" times when loop is above 1. While it runs, what is
 * left of the session is kept in prefs.xml (exerciseService, exerciseListVal, totalDurationExe,
 * imageUrlVal, pack_name_Exe), from which SecondActivity reopens it where it stopped; the end of
 * the last exercise clears exerciseService and closes the screen.
 *
 * Extras: "exercises" (Exercise.toExerciseArrayString), "loop" (int), "imageUrl", "pack_name";
 * callers also put "totalDuration" and "exerciseStart", which the session works out from the
 * exercises themselves. A session starts at the first of the exercises it is given; a turn of the
 * screen goes on at the same exercise with the seconds left.
 */
public class ExerciseActivity extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    List<Exercise> sessionExercises = new ArrayList<>();
    int currentIndex;
    long secondsLeft;
    TextView titleTextView;
    TextView countdownTextView;
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Counts the current exercise down by one second and moves to the next one at 0.
     */
    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                showExercise(currentIndex + 1);
            } else {
                showCountdown();
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise_activity);
        sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        titleTextView = findViewById(R.id.exerciseTitle);
        countdownTextView = findViewById(R.id.exerciseCountdown);

        String exercisesString = getIntent().getStringExtra("exercises");
        int loop = getIntent().getIntExtra("loop", 0);
        String imageUrl = getIntent().getStringExtra("imageUrl");
        String packName = getIntent().getStringExtra("pack_name");

        List<Exercise> exercises = Exercise.Companion.parseExerciseArrayString(exercisesString);
        for (int i = 0; i < Math.max(loop, 1); i++) {
            sessionExercises.addAll(exercises);
        }

        ((TextView) findViewById(R.id.exercisePackName)).setText(packName);
        Glide.with(this).load(imageUrl).into((ImageView) findViewById(R.id.exerciseImage));
        sharedPreferences.edit().putString("imageUrlVal", imageUrl).putString("pack_name_Exe", packName).apply();
        if (savedInstanceState == null) {
            showExercise(0);
        } else {
            showExercise(savedInstanceState.getInt("currentIndex"));
            secondsLeft = savedInstanceState.getLong("secondsLeft");
            showCountdown();
        }
    }

    /** Keeps the current exercise and its seconds left, so a turned screen goes on from there. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentIndex", currentIndex);
        outState.putLong("secondsLeft", secondsLeft);
    }

    /**
     * Writes what is left of the session to prefs.xml in the form that SecondActivity reads back:
     * the current exercise with its seconds left, then the rest, already repeated (loop 1), and
     * their seconds in total.
     */
    void saveSession() {
        JSONArray jsonArray = new JSONArray();
        long totalLeft = 0;
        try {
            for (int i = currentIndex; i < sessionExercises.size(); i++) {
                Exercise exercise = sessionExercises.get(i);
                long duration = i == currentIndex ? secondsLeft : exercise.getDuration();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", exercise.getTitle());
                jsonObject.put("duration", duration);
                jsonObject.put("video", exercise.getVideo());
                jsonObject.put("desc", exercise.getDesc());
                jsonObject.put("loop", 1);
                jsonArray.put(jsonObject);
                totalLeft += duration;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sharedPreferences.edit()
                .putBoolean("exerciseService", true)
                .putString("exerciseListVal", jsonArray.toString())
                .putLong("totalDurationExe", totalLeft)
                .apply();
    }

    /**
     * Shows the exercise at index and starts its countdown; past the last one the session ends.
     */
    void showExercise(int index) {
        handler.removeCallbacks(tick);
        currentIndex = index;
        if (index >= sessionExercises.size()) {
            endSession();
            return;
        }
        Exercise exercise = sessionExercises.get(index);
        titleTextView.setText(exercise.getTitle());
        secondsLeft = exercise.getDuration();
        showCountdown();
        handler.postDelayed(tick, 1000);
    }

    void showCountdown() {
        countdownTextView.setText(getString(R.string.exercise_seconds_left, Math.max(secondsLeft, 0)));
        saveSession();
    }

    /**
     * Marks the session as no longer running and closes the screen.
     */
    void endSession() {
        sharedPreferences.edit().putBoolean("exerciseService", false).apply();
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
