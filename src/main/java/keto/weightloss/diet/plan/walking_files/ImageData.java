package keto.weightloss.diet.plan.walking_files;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of a diet pack: its dish items and whether it is locked ("true") for users without
 * premium.
 */
public class ImageData implements Serializable {
    private final ArrayList<Exercise> exercises;
    private final String isPremium;

    public ImageData(ArrayList<Exercise> exercises, String isPremium) {
        this.exercises = exercises;
        this.isPremium = isPremium;
    }

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public String getIsPremium() {
        return isPremium;
    }
}
