/*
 * Holds one plan's name, app id, image URL and description. All four are set once in the
 * constructor and only read through getters, which the plans adapter uses to fill each row and to
 * pick the plan on a tap.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans;

/**
 * One diet plan from "home.diets": its name, app id, image URL and description.
 */
public class OtherAppPlansData {

    private final String name;
    private final String app;
    private final String img;
    private final String desc;

    public OtherAppPlansData(String name, String app, String img, String desc) {
        this.name = name;
        this.app = app;
        this.img = img;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getApp() {
        return app;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }
}
