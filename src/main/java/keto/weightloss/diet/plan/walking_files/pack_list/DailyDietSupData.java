package keto.weightloss.diet.plan.walking_files.pack_list;

import java.util.ArrayList;

/**
 * A day's supplementary diet texts: a summary line, an introduction and keto tips.
 */
public class DailyDietSupData {
    String short_text;
    String introduction;
    ArrayList<String> keto_tips;

    public DailyDietSupData(String short_text, String introduction, ArrayList<String> keto_tips) {
        this.short_text = short_text;
        this.introduction = introduction;
        this.keto_tips = keto_tips;
    }
}
