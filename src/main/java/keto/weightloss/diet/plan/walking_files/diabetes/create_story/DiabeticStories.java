package keto.weightloss.diet.plan.walking_files.diabetes.create_story;

import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

/**
 * Diabetic stories screen held by the launcher; shows its title.
 */
public class DiabeticStories extends Fragment {

    public DiabeticStories() {
        super(R.layout.fragment_diabetic_stories);
    }
}
