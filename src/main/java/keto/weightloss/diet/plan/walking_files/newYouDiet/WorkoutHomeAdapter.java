/*
 * Shows a fixed set of workout-type cards (walking, running, cycling) and, when a card is tapped,
 * turns a JSON workout catalogue kept in shared preferences into an exercise list for
 * ExerciseListActivity. onCreateViewHolder inflates each card, and onBindViewHolder sets the
 * card's title, description and icon by adapter position. onBindViewHolder also attaches a click
 * listener that reads the catalogue under "homeWorkoutsjsonval", picks the section for that
 * position, takes its first plan and chooses a day from the "homeWorkoutDayCount" counter. The
 * listener then converts that day's exercises into Exercise objects and launches the activity with
 * them and several extras. The catalogue must already be stored in "prefs.xml" before a tap;
 * otherwise the tap does nothing, and the listener writes the chosen day's "image" back to the
 * same file.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_list.ExerciseListActivity;
import keto.weightloss.diet.plan.walking_files.Exercise;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds three cards whose content is chosen by position alone, with no backing data list. All
 * per-card data is fetched lazily at click time from shared preferences, so a catalogue stored
 * after binding is still used on the next tap.
 */
public class WorkoutHomeAdapter extends RecyclerView.Adapter<WorkoutHomeAdapter.WorkoutViewHolder> {
    View view;
    Context mContext;
    /**
     * Opened once in the constructor and shared by every click listener. The listeners read the
     * catalogue and the day counter from it and write "workoutImage" into it.
     */
    SharedPreferences sharedPreferences;
    /**
     * mContext is used for inflation, string and drawable lookup, Glide requests and starting the
     * activity, so it must stay valid for as long as the list is shown.
     */
    public WorkoutHomeAdapter(Context mContext) {
        this.mContext = mContext;
        // Every key this adapter reads or writes lives in the private preferences file with this
        // exact name. A different name here would make each tap find an empty catalogue and return
        // early.
        sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public WorkoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the card's layout params from workout_home be resolved against the list.
        view = LayoutInflater.from(mContext).inflate(R.layout.workout_home,parent,false);
        return new WorkoutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkoutViewHolder holder, final int position) {
        // A failure while loading strings or drawables is only printed. Execution then continues
        // below, so the card still gets its click listener even if its text or icon could not be
        // set.
        try {

        // Position decides the workout type: 0 is walking, 1 is running, 2 is cycling. The same
        // mapping is repeated in the click listener to pick the JSON section, so both must change
        // together.
        if (position == 0) {
            holder.workoutNameText.setText(mContext.getString(R.string.walking_text));
            holder.workoutDesc.setText(mContext.getString(R.string.walking_desc_text));
            // Glide is given an already-decoded Drawable rather than a resource id. tile_default
            // shows until that request completes.
            Glide.with(mContext)
                    .load(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.walking_workout,null))
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.tile_default,null))
                    .into(holder.icon_image_view);
        } else if (position == 5) {
            holder.workoutNameText.setText(mContext.getString(R.string.jogging_text));
            holder.workoutDesc.setText(mContext.getString(R.string.jogging_desc_text));
            Glide.with(mContext)
                    .load(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.jogging_workout,null))
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.tile_default,null))
                    .into(holder.icon_image_view);
        } else if (position == 1) {
            // Position 1 is the running card; its click branch reads the "running" section of the
            // catalogue.
            holder.workoutNameText.setText(mContext.getString(R.string.running_text));
            holder.workoutDesc.setText(mContext.getString(R.string.running_desc_text));
            Glide.with(mContext)
                    .load(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.running_workout,null))
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.tile_default,null))
                    .into(holder.icon_image_view);
        } else if (position == 2) {
            // Position 2 is the cycling card; its click branch reads the "cycling" section of the
            // catalogue.
            holder.workoutNameText.setText(mContext.getString(R.string.cycling_text));
            holder.workoutDesc.setText(mContext.getString(R.string.cycling_desc_text));
            Glide.with(mContext)
                    .load(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.cycling_workout,null))
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.tile_default,null))
                    .into(holder.icon_image_view);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener captures the bind-time position as a final int and reads the catalogue only
        // when tapped. Changes to the stored JSON or the day counter between binding and tapping
        // are therefore picked up.
        holder.workoutHomeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure outside the inner per-plan handlers is caught at the bottom, logged
                // under "clickedworkout" and swallowed, so a tap never crashes the list; it simply
                // starts nothing.
                try {
                    Log.d("clickedworkout","top");
                    // A missing key and an explicitly stored empty string both yield "", so in
                    // either case the tap returns without parsing or launching anything.
                    if (sharedPreferences.getString("homeWorkoutsjsonval","").equals("")) {
                        return;
                    }
                    Log.d("clickedworkout","not empty");
                        // The whole catalogue is re-parsed on every tap. Text that is not a JSON
                        // object throws JSONException here, which the outer catch logs.
                        JSONObject filesJson = new JSONObject(sharedPreferences.getString("homeWorkoutsjsonval",""));

                    // Each position branch follows the same path: section, then "plans", then the
                    // first plan's "days", then one day's "exercises". A missing key at any level
                    // quietly ends the branch without starting an activity.
                    if (position == 0) {
                        if (filesJson.has("walking")) {
                            JSONObject walkingJson = filesJson.getJSONObject("walking");
                            Log.d("clickedworkout","walking json: " + walkingJson);
                            // Without a "plans" array the walking card does nothing.
                            if (walkingJson.has("plans")) {
                                // getJSONArray throws if "plans" exists but is not an array; that
                                // reaches the outer catch and is only logged.
                                JSONArray plansArray = walkingJson.getJSONArray("plans");
                                String workout_name = "";

                                // Math.min caps the loop at one pass, so only plans[0] is ever
                                // used. An empty plans array runs zero passes and starts nothing.
                                for (int i = 0; i < Math.min(plansArray.length(), 1); i++) {
                                    // This handler keeps one malformed plan from reaching the
                                    // outer catch; its error is printed and the loop ends, since
                                    // there is at most one pass.
                                    try {
                                        // A fresh list per plan, so exercises from earlier taps
                                        // never accumulate.
                                        ArrayList<Exercise> exercisesArraylist =
                                                new ArrayList<>();

                                        // A plan without "name" leaves workout_name empty, and
                                        // that empty string is sent as "pack_name".
                                        if (plansArray.getJSONObject(i).has("name")) {
                                            workout_name =
                                                    plansArray.getJSONObject(i).getString("name");
                                        }

                                        // A plan without "days" starts nothing.
                                        if (plansArray.getJSONObject(i).has("days")) {
                                            JSONArray workouts = plansArray.getJSONObject(i).getJSONArray("days");
                                            // The counter defaults to 0 when never stored, which
                                            // selects days[0]. This adapter only reads the
                                            // counter; it never advances it.
                                            int day_number =
                                                    sharedPreferences.getInt("homeWorkoutDayCount", 0);

                                            // Wraps the counter into the days array: with 7 stored
                                            // and 3 days, 7 % 3 = 1, so days[1] is used. An empty
                                            // days array divides by zero, and a negative counter
                                            // gives a negative index; both throw and are caught by
                                            // the per-plan handler, so nothing starts.
                                            day_number = day_number % workouts.length();

                                            // Day-level "loop" defaults to 0. If the value cannot
                                            // be read as an int, the catch resets it to 0 instead
                                            // of abandoning the tap.
                                            int loop = 0;
                                            try {
                                                if (workouts.getJSONObject(day_number).has("loop")) {
                                                    loop =
                                                            workouts.getJSONObject(day_number).getInt("loop");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                loop = 0;
                                            }

                                            // A day without "exercises" starts nothing, even when
                                            // it has "loop" or "image".
                                            if (workouts.getJSONObject(day_number).has("exercises")) {
                                                JSONArray exercises =
                                                        workouts.getJSONObject(day_number).getJSONArray("exercises");

                                                // Sums the raw "duration" values of the exercises
                                                // that have one. The result goes into the
                                                // "totalDurationVal" extra.
                                                long totalDurationVal = 0;
                                                for (int j = 0; j < exercises.length(); j++) {
                                                    // Per-exercise handler: one bad entry is printed and
                                                    // skipped while the remaining exercises are still
                                                    // added, so the launched list can be shorter than
                                                    // the JSON array.
                                                    try {
                                                        // Each missing field falls back to an empty string
                                                        // or zero instead of failing the entry.
                                                        String title = "";
                                                        String desc = "";
                                                        String _id = "";
                                                        String video = "";
                                                        long duration = 0;
                                                        int loopInner = 0;

                                                        if (exercises.getJSONObject(j).has("title")) {
                                                            title = exercises.getJSONObject(j).getString("title");
                                                        }
                                                        if (exercises.getJSONObject(j).has("desc")) {
                                                            desc = exercises.getJSONObject(j).getString("desc");
                                                        }
                                                        if (exercises.getJSONObject(j).has("_id")) {
                                                            _id = exercises.getJSONObject(j).getString("_id");
                                                        }
                                                        if (exercises.getJSONObject(j).has("video")) {
                                                            video = exercises.getJSONObject(j).getString("video");
                                                        }
                                                        // If "duration" is present but not numeric, getLong
                                                        // throws before the entry is added. The whole
                                                        // exercise is dropped and adds nothing to the total.
                                                        if (exercises.getJSONObject(j).has("duration")) {
                                                            duration = exercises.getJSONObject(j).getLong("duration");

                                                            try {
                                                                // Example: durations 30 and 45 plus one exercise
                                                                // without "duration" give a total of 75, while the
                                                                // third exercise is still listed with duration 0.
                                                                totalDurationVal = totalDurationVal + exercises.getJSONObject(j).getLong("duration");
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        // Exercise-level "loop" is kept separately from the
                                                        // day-level loop and goes into each Exercise,
                                                        // whereas the day value goes into the "loop" extra.
                                                        if (exercises.getJSONObject(j).has("loop")) {
                                                            loopInner = exercises.getJSONObject(j).getInt("loop");
                                                        }

                                                        // The constant false and 0 arguments are the same
                                                        // for every exercise built here; only the parsed
                                                        // fields vary.
                                                        exercisesArraylist.add(new Exercise(title, duration, video,
                                                                false, desc, loopInner,_id, 0));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // Built only after all exercises are parsed, so a
                                                // day whose entries all fail still launches, with an
                                                // empty list and a total of 0.
                                                Intent i2 = new Intent(mContext,
                                                        ExerciseListActivity.class);
                                                // The list is passed as a single string produced by
                                                // Exercise.Companion.toExerciseArrayString rather
                                                // than as a list extra.
                                                i2.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exercisesArraylist));
                                                i2.putExtra("loop",loop);
                                                if (workouts.getJSONObject(day_number).has("image")) {
                                                    // The day's "image" is passed through preferences
                                                    // instead of the intent. apply writes
                                                    // asynchronously, and when the key is absent the
                                                    // previous "workoutImage" value is left in place.
                                                    sharedPreferences.edit().putString("workoutImage",workouts.getJSONObject(day_number).getString("image")).apply();
                                                }
                                                // The flag is a string, not a boolean, and depends
                                                // only on the wrapped day index: indexes 0 and 1
                                                // give "false", and 2 or more give "true". For
                                                // example, counter 5 with 3 days gives 5 % 3 = 2, so
                                                // "true".
                                                if (day_number > 1) {
                                                    i2.putExtra("itemPremium","true");
                                                } else {
                                                    i2.putExtra("itemPremium","false");
                                                }
                                                // Passed as a long extra, so the receiver must read
                                                // it as a long to get the value back.
                                                i2.putExtra("totalDurationVal",totalDurationVal);
                                                i2.putExtra("pack_name", workout_name);
                                                // The localized label of the tapped card, read from
                                                // the same string resource used for its title.
                                                i2.putExtra("exercise_mode",mContext.getString(R.string.walking_text));
                                                mContext.startActivity(i2);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Catches failures inside the single plan pass, including
                                        // the modulo by zero and a bad day index described above.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else if (position == 5) {
                        if (filesJson.has("jogging")) {
                            JSONObject joggingJson = filesJson.getJSONObject("jogging");
                            Log.d("clickedworkout","walking json: " + joggingJson);
                            if (joggingJson.has("plans")) {
                                JSONArray plansArray = joggingJson.getJSONArray("plans");
                                String workout_name = "";

                                for (int i = 0; i < Math.min(plansArray.length(), 1); i++) {
                                    try {
                                        ArrayList<Exercise> exercisesArraylist =
                                                new ArrayList<>();

                                        if (plansArray.getJSONObject(i).has("name")) {
                                            workout_name =
                                                    plansArray.getJSONObject(i).getString("name");
                                        }

                                        if (plansArray.getJSONObject(i).has("days")) {
                                            JSONArray workouts = plansArray.getJSONObject(i).getJSONArray("days");

                                            int day_number =
                                                    sharedPreferences.getInt("homeWorkoutDayCount", 0);

                                            day_number = day_number % workouts.length();

                                            int loop = 0;
                                            try {
                                                if (workouts.getJSONObject(day_number).has("loop")) {
                                                    loop =
                                                            workouts.getJSONObject(day_number).getInt("loop");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                loop = 0;
                                            }

                                            if (workouts.getJSONObject(day_number).has("exercises")) {
                                                JSONArray exercises =
                                                        workouts.getJSONObject(day_number).getJSONArray("exercises");

                                                long totalDurationVal = 0;
                                                for (int j = 0; j < exercises.length(); j++) {
                                                    try {
                                                        String title = "";
                                                        String desc = "";
                                                        String _id = "";
                                                        String video = "";
                                                        long duration = 0;
                                                        int loopInner = 0;

                                                        if (exercises.getJSONObject(j).has("title")) {
                                                            title = exercises.getJSONObject(j).getString("title");
                                                        }
                                                        if (exercises.getJSONObject(j).has("desc")) {
                                                            desc = exercises.getJSONObject(j).getString("desc");
                                                        }
                                                        if (exercises.getJSONObject(j).has("_id")) {
                                                            _id = exercises.getJSONObject(j).getString("_id");
                                                        }
                                                        if (exercises.getJSONObject(j).has("video")) {
                                                            video = exercises.getJSONObject(j).getString("video");
                                                        }
                                                        if (exercises.getJSONObject(j).has("duration")) {
                                                            duration = exercises.getJSONObject(j).getLong("duration");

                                                            try {
                                                                totalDurationVal = totalDurationVal + exercises.getJSONObject(j).getLong("duration");
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        if (exercises.getJSONObject(j).has("loop")) {
                                                            loopInner = exercises.getJSONObject(j).getInt("loop");
                                                        }

                                                        exercisesArraylist.add(new Exercise(title, duration, video,
                                                                false, desc, loopInner,_id, 0));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                Intent i2 = new Intent(mContext,
                                                        ExerciseListActivity.class);
                                                i2.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exercisesArraylist));
                                                i2.putExtra("loop",loop);
                                                if (workouts.getJSONObject(day_number).has("image")) {
                                                    sharedPreferences.edit().putString("workoutImage",workouts.getJSONObject(day_number).getString("image")).apply();
                                                }
                                                if (day_number > 1) {
                                                    i2.putExtra("itemPremium","true");
                                                } else {
                                                    i2.putExtra("itemPremium","false");
                                                }
                                                i2.putExtra("totalDurationVal",totalDurationVal);
                                                i2.putExtra("pack_name", workout_name);
                                                i2.putExtra("exercise_mode",mContext.getString(R.string.jogging_text));
                                                mContext.startActivity(i2);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else if (position == 1) {
                        // The running branch has the same structure as the walking one; only the
                        // section key and the "exercise_mode" label differ.
                        if (filesJson.has("running")) {
                            JSONObject runningJson = filesJson.getJSONObject("running");
                            Log.d("clickedworkout","walking json: " + runningJson);
                            if (runningJson.has("plans")) {
                                JSONArray plansArray = runningJson.getJSONArray("plans");
                                String workout_name = "";

                                // As with walking, only plans[0] is read; later plans in "running"
                                // have no effect.
                                for (int i = 0; i < Math.min(plansArray.length(), 1); i++) {
                                    try {
                                        ArrayList<Exercise> exercisesArraylist =
                                                new ArrayList<>();

                                        if (plansArray.getJSONObject(i).has("name")) {
                                            workout_name =
                                                    plansArray.getJSONObject(i).getString("name");
                                        }

                                        // Without a "days" array in the first running plan,
                                        // tapping the running card starts nothing.
                                        if (plansArray.getJSONObject(i).has("days")) {
                                            JSONArray workouts = plansArray.getJSONObject(i).getJSONArray("days");
                                            int day_number =
                                                    sharedPreferences.getInt("homeWorkoutDayCount", 0);
                                            // Example: counter 10 with 4 days gives 10 % 4 = 2, so
                                            // days[2] is used and "itemPremium" becomes "true".
                                            day_number = day_number % workouts.length();
                                            int loop = 0;
                                            try {
                                                if (workouts.getJSONObject(day_number).has("loop")) {
                                                    loop =
                                                            workouts.getJSONObject(day_number).getInt("loop");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                loop = 0;
                                            }

                                            // The running day must contain "exercises" for an
                                            // activity to start.
                                            if (workouts.getJSONObject(day_number).has("exercises")) {
                                                JSONArray exercises =
                                                        workouts.getJSONObject(day_number).getJSONArray("exercises");

                                                long totalDurationVal = 0;
                                                for (int j = 0; j < exercises.length(); j++) {
                                                    try {
                                                        String title = "";
                                                        String desc = "";
                                                        String _id = "";
                                                        String video = "";
                                                        long duration = 0;
                                                        int loopInner = 0;

                                                        if (exercises.getJSONObject(j).has("title")) {
                                                            title = exercises.getJSONObject(j).getString("title");
                                                        }
                                                        if (exercises.getJSONObject(j).has("desc")) {
                                                            desc = exercises.getJSONObject(j).getString("desc");
                                                        }
                                                        if (exercises.getJSONObject(j).has("_id")) {
                                                            _id = exercises.getJSONObject(j).getString("_id");
                                                        }
                                                        if (exercises.getJSONObject(j).has("video")) {
                                                            video = exercises.getJSONObject(j).getString("video");
                                                        }
                                                        if (exercises.getJSONObject(j).has("duration")) {
                                                            duration = exercises.getJSONObject(j).getLong("duration");

                                                            try {
                                                                // Re-reads the same "duration" already parsed just
                                                                // above; the total grows only for entries whose
                                                                // duration was read successfully.
                                                                totalDurationVal = totalDurationVal + exercises.getJSONObject(j).getLong("duration");
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        if (exercises.getJSONObject(j).has("loop")) {
                                                            loopInner = exercises.getJSONObject(j).getInt("loop");
                                                        }

                                                        // Entries keep their JSON order, so the launched
                                                        // list matches the order of the "exercises" array.
                                                        exercisesArraylist.add(new Exercise(title, duration, video,
                                                                false, desc, loopInner,_id, 0));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                Intent i2 = new Intent(mContext,
                                                        ExerciseListActivity.class);
                                                i2.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exercisesArraylist));
                                                i2.putExtra("loop",loop);
                                                // Overwrites the "workoutImage" left by an earlier
                                                // tap on any card, so the last tapped day with an
                                                // image wins.
                                                if (workouts.getJSONObject(day_number).has("image")) {
                                                    sharedPreferences.edit().putString("workoutImage",workouts.getJSONObject(day_number).getString("image")).apply();
                                                }
                                                if (day_number > 1) {
                                                    i2.putExtra("itemPremium","true");
                                                } else {
                                                    i2.putExtra("itemPremium","false");
                                                }
                                                i2.putExtra("totalDurationVal",totalDurationVal);
                                                i2.putExtra("pack_name", workout_name);
                                                // Marks the launched list as running by using the
                                                // running_text label.
                                                i2.putExtra("exercise_mode",mContext.getString(R.string.running_text));
                                                // Launched once per tap, because the plan loop runs
                                                // at most once.
                                                mContext.startActivity(i2);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else if (position == 2) {
                        // The cycling branch reads the "cycling" section with the same path as the
                        // other branches.
                        if (filesJson.has("cycling")) {
                            JSONObject cyclingJson = filesJson.getJSONObject("cycling");
                            Log.d("clickedworkout","walking json: " + cyclingJson);
                            if (cyclingJson.has("plans")) {
                                JSONArray plansArray = cyclingJson.getJSONArray("plans");
                                String workout_name = "";

                                // Only the first cycling plan is used; an empty "plans" array
                                // makes the tap a no-op.
                                for (int i = 0; i < Math.min(plansArray.length(), 1); i++) {
                                    try {
                                        ArrayList<Exercise> exercisesArraylist =
                                                new ArrayList<>();

                                        if (plansArray.getJSONObject(i).has("name")) {
                                            workout_name =
                                                    plansArray.getJSONObject(i).getString("name");
                                        }

                                        if (plansArray.getJSONObject(i).has("days")) {
                                            JSONArray workouts = plansArray.getJSONObject(i).getJSONArray("days");
                                            int day_number =
                                                    sharedPreferences.getInt("homeWorkoutDayCount", 0);
                                            // Example: counter 3 with 3 days wraps to index 0, so
                                            // the first cycling day is used again and
                                            // "itemPremium" is "false".
                                            day_number = day_number % workouts.length();
                                            int loop = 0;
                                            try {
                                                if (workouts.getJSONObject(day_number).has("loop")) {
                                                    loop =
                                                            workouts.getJSONObject(day_number).getInt("loop");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                loop = 0;
                                            }

                                            // Without "exercises" on the chosen cycling day, no
                                            // activity starts.
                                            if (workouts.getJSONObject(day_number).has("exercises")) {
                                                JSONArray exercises =
                                                        workouts.getJSONObject(day_number).getJSONArray("exercises");

                                                long totalDurationVal = 0;
                                                for (int j = 0; j < exercises.length(); j++) {
                                                    try {
                                                        String title = "";
                                                        String desc = "";
                                                        String _id = "";
                                                        String video = "";
                                                        long duration = 0;
                                                        int loopInner = 0;

                                                        if (exercises.getJSONObject(j).has("title")) {
                                                            title = exercises.getJSONObject(j).getString("title");
                                                        }
                                                        if (exercises.getJSONObject(j).has("desc")) {
                                                            desc = exercises.getJSONObject(j).getString("desc");
                                                        }
                                                        if (exercises.getJSONObject(j).has("_id")) {
                                                            _id = exercises.getJSONObject(j).getString("_id");
                                                        }
                                                        if (exercises.getJSONObject(j).has("video")) {
                                                            video = exercises.getJSONObject(j).getString("video");
                                                        }
                                                        if (exercises.getJSONObject(j).has("duration")) {
                                                            duration = exercises.getJSONObject(j).getLong("duration");

                                                            try {
                                                                // Durations are summed as long values as they appear
                                                                // in the JSON, with no unit conversion.
                                                                totalDurationVal = totalDurationVal + exercises.getJSONObject(j).getLong("duration");
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        if (exercises.getJSONObject(j).has("loop")) {
                                                            loopInner = exercises.getJSONObject(j).getInt("loop");
                                                        }

                                                        exercisesArraylist.add(new Exercise(title, duration, video,
                                                                false, desc, loopInner,_id, 0));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                Intent i2 = new Intent(mContext,
                                                        ExerciseListActivity.class);
                                                i2.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exercisesArraylist));
                                                i2.putExtra("loop",loop);
                                                // Stored before startActivity runs, under the same
                                                // key the other branches use.
                                                if (workouts.getJSONObject(day_number).has("image")) {
                                                    sharedPreferences.edit().putString("workoutImage",workouts.getJSONObject(day_number).getString("image")).apply();
                                                }
                                                if (day_number > 1) {
                                                    i2.putExtra("itemPremium","true");
                                                } else {
                                                    i2.putExtra("itemPremium","false");
                                                }
                                                i2.putExtra("totalDurationVal",totalDurationVal);
                                                i2.putExtra("pack_name", workout_name);
                                                // Marks the launched list as cycling by using the
                                                // cycling_text label.
                                                i2.putExtra("exercise_mode",mContext.getString(R.string.cycling_text));
                                                mContext.startActivity(i2);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Last-resort handler: it covers parse errors of the stored JSON and wrong
                    // value types outside the per-plan handlers. The message is logged and the tap
                    // ends silently.
                    Log.d("clickedworkout","error: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fixed at 3, so the list shows exactly the cards for positions 0, 1 and 2, whatever the
     * stored catalogue contains.
     */
    @Override
    public int getItemCount() {
        return 3;
    }

    /**
     * Caches the four views of one workout_home card so that binding does not repeat findViewById
     * calls.
     */
    public static class WorkoutViewHolder extends RecyclerView.ViewHolder {
        public TextView workoutNameText,workoutDesc;
        public CardView workoutHomeCard;
        public ImageView icon_image_view;
        public WorkoutViewHolder(@NonNull View itemView) {
            super(itemView);
            // These ids must exist in workout_home. A missing one leaves its field null, and
            // binding then throws; for the text and icon views that error is caught and only
            // printed.
            workoutNameText = itemView.findViewById(R.id.workoutNameText);
            workoutDesc = itemView.findViewById(R.id.workoutDesc);
            workoutHomeCard = itemView.findViewById(R.id.workoutHomeCard);
            icon_image_view = itemView.findViewById(R.id.icon_image_view);
        }
    }
}
