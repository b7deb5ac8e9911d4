package keto.weightloss.diet.plan.walking_files.diabetes;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class KetoExerciseTest {

    @Test
    public void listFormatRoundTripsAndSkipsShortEntries() {
        List<Keto_exercise> exercises = Arrays.asList(
                new Keto_exercise("Brisk walk", 300, "https://video/1", false, "Warm up", 2, "keto-egg-muffins"),
                new Keto_exercise("Cool down", 120, "https://video/2", true, "Slow", 1, "cauliflower-mash"));

        String text = Keto_exercise.Companion.toExerciseArrayString(exercises);
        List<Keto_exercise> back = Keto_exercise.Companion.parseExerciseArrayString("only;%;two|^|" + text);

        // expanded is not written, so it reads back false; the short entry is skipped
        assertEquals(Arrays.asList(exercises.get(0),
                new Keto_exercise("Cool down", 120, "https://video/2", false, "Slow", 1, "cauliflower-mash")), back);

        // A missing video or description reads back as null, not as the text "null"
        List<Keto_exercise> bare = Arrays.asList(new Keto_exercise("Rest", 60, null, false, null, 0, "plain"));
        assertEquals(bare, Keto_exercise.Companion.parseExerciseArrayString(Keto_exercise.Companion.toExerciseArrayString(bare)));
    }
}
