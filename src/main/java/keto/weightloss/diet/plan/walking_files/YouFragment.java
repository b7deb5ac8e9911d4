package keto.weightloss.diet.plan.walking_files;

import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

/**
 * The screen that meal and workout reminders open on; shows its title.
 */
public class YouFragment extends Fragment {

    public YouFragment() {
        super(R.layout.fragment_you);
    }
}
