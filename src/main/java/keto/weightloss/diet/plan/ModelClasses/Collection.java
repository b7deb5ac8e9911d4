package keto.weightloss.diet.plan.ModelClasses;

import keto.weightloss.diet.plan.R;

/**
 * A user's recipe collection: its name and the image of a recipe in it.
 */
public class Collection {

    private String name;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** An image URL, or the name of a drawable. */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /** The drawable shown when the image cannot be looked up. */
    public int getImgResource() {
        return R.drawable.recipe_default2;
    }
}
