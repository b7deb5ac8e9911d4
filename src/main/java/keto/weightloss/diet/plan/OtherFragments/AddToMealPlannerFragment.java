package keto.weightloss.diet.plan.OtherFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;

/**
 * The meal planner for the "recipe" argument; for now it shows its title and the recipe's name
 * and image.
 */
public class AddToMealPlannerFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_to_meal_planner, container, false);
        Recipe recipe = (Recipe) requireArguments().getSerializable("recipe");
        ((TextView) view.findViewById(R.id.screenTitle)).setText(getString(R.string.meal_planner) + "\n" + recipe.getRecipeName());
        ImageLoader.getInstance().displayImage(recipe.getImgUrl(), (ImageView) view.findViewById(R.id.mealPlanImage));
        return view;
    }
}
