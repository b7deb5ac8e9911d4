package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans.PlanListActivity;
import keto.weightloss.diet.plan.walking_files.newYouDiet.model.Base;
import unnamed.Stories;

/**
 * The "you" tab of the launcher, selected at start: the featured stories cached in prefs.xml
 * (ketoFeaturedStories, shown again whenever the launcher refreshes it), the quick-launch tiles,
 * the cardio workouts, the meditation cards and an entry to the other diet plans, which asks the
 * launcher for request 1007 so that choosing a plan restarts it with that plan's data.
 */
public class NewYouFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    SharedPreferences sharedPreferences;
    RecyclerView storiesRV;
    QuickLaunchAdapter quickLaunchAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_you, container, false);
        final Context context = requireActivity();
        sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        storiesRV = view.findViewById(R.id.storiesRV);
        storiesRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        showStories();

        quickLaunchAdapter = new QuickLaunchAdapter(context, ((SecondActivity) context).mBaseValues);
        RecyclerView quickLaunchRV = view.findViewById(R.id.quickLaunchRV);
        quickLaunchRV.setLayoutManager(new GridLayoutManager(context, 2));
        quickLaunchRV.setAdapter(quickLaunchAdapter);

        RecyclerView workoutRV = view.findViewById(R.id.workoutRV);
        workoutRV.setLayoutManager(new LinearLayoutManager(context));
        workoutRV.setAdapter(new WorkoutHomeAdapter(context));

        RecyclerView meditationRV = view.findViewById(R.id.meditationRV);
        meditationRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        meditationRV.setAdapter(new MeditationHomeAdapter(context));

        view.findViewById(R.id.otherPlans).setOnClickListener(v -> requireActivity().startActivityForResult(new Intent(context, PlanListActivity.class), 1007));
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        return view;
    }

    /**
     * Shows the cached stories (the story console's type=home answer); none when the cache is
     * empty or unreadable.
     */
    void showStories() {
        ArrayList<PraveenaStoriesData> stories = new ArrayList<>();
        try {
            Base base = new Gson().fromJson(sharedPreferences.getString("ketoFeaturedStories", ""), Base.class);
            for (Stories story : base.getHome().getStories()) {
                stories.add(new PraveenaStoriesData(story.getName(), story.getIconUrl(), story.getCornerImageUrl(), story.getBorderColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        storiesRV.setAdapter(new PraveenaStoriesAdapter(requireActivity(), stories));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("ketoFeaturedStories".equals(key) && storiesRV != null) {
            showStories();
        }
    }

    /** Rebinds the tiles, whose counts (saved recipes, today's water) may have changed elsewhere. */
    @Override
    public void onResume() {
        super.onResume();
        quickLaunchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        storiesRV = null;
        super.onDestroyView();
    }
}
