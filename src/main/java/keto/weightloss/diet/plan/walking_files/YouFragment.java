package keto.weightloss.diet.plan.walking_files;

import keto.weightloss.diet.plan.walking_files.newYouDiet.NewYouFragment;

/**
 * The "you" tab under the name that meal and workout reminders open it by.
 */
public class YouFragment extends NewYouFragment {
}
