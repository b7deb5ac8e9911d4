package keto.weightloss.diet.plan.ModelClasses;

import java.util.ArrayList;

/**
 * The preview comments of a recipe (user name and text by index) and the total count.
 */
public class UserComments {

    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<String> comments = new ArrayList<>();
    private String total_count;

    /** True once at least one comment is set. */
    public boolean isCommentsSet() {
        return !comments.isEmpty();
    }

    public String getComment(int index) {
        return comments.get(index);
    }

    public String getUsername(int index) {
        return names.get(index);
    }

    public int getCommentSize() {
        return comments.size();
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    /** Sets the comment at index, which is at most the current size. */
    public void setUserComment(String name, String value, int index) {
        if (index < comments.size()) {
            names.set(index, name);
            comments.set(index, value);
        } else {
            names.add(name);
            comments.add(value);
        }
    }
}
