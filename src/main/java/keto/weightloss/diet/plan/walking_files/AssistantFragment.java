package keto.weightloss.diet.plan.walking_files;

import androidx.fragment.app.Fragment;

import keto.weightloss.diet.plan.R;

/**
 * Assistant screen held by the launcher; shows its title.
 */
public class AssistantFragment extends Fragment {

    public AssistantFragment() {
        super(R.layout.fragment_assistant);
    }
}
