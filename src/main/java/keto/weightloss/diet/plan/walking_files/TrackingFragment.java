package keto.weightloss.diet.plan.walking_files;

import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

/**
 * Tracking screen held by the launcher; shows its title.
 */
public class TrackingFragment extends Fragment {

    public TrackingFragment() {
        super(R.layout.fragment_tracking);
    }
}
