package keto.weightloss.diet.plan.walking_files;

import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

/**
 * The "all" tab of the launcher; shows its title.
 */
public class AllFragment extends Fragment {

    public AllFragment() {
        super(R.layout.fragment_all);
    }
}
