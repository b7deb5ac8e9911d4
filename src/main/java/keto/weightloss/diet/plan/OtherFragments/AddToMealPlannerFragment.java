package keto.weightloss.diet.plan.OtherFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;

/**
 * The meal planner for the "recipe" argument; for now it shows its title and the recipe's name.
 */
public class AddToMealPlannerFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.screen_title, container, false);
        view.setText(getString(R.string.meal_planner) + "\n" + ((Recipe) requireArguments().getSerializable("recipe")).getRecipeName());
        return view;
    }
}
