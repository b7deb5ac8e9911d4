/*
 * Checks with plain JUnit and no Android runner that Gson maps a stories JSON document onto Base
 * and its nested home, story, page and text objects.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import org.junit.Test;
import unnamed.Pages;
import unnamed.Stories;

public class BaseJsonTest {

    @Test
    public void storiesJsonParsesDownToTexts() {
        String json = "{\"version\":1,\"home\":{\"stories\":[{\"id\":7,\"name\":\"Keto basics\","
                + "\"iconUrl\":\"http://imagecdn.example/i.png\",\"cornerImageUrl\":\"http://imagecdn.example/c.png\","
                + "\"borderColor\":\"#FF8800\",\"pages\":[{\"texts\":[{\"text\":\"Line one\",\"bold\":true},"
                + "{\"text\":\"Line two\",\"bold\":false}],\"topImageUrl\":\"t\",\"bottomImageUrl\":\"b\","
                + "\"backgroundColor\":\"#FFF3E0\",\"textColor\":\"#364e5f\"}]}]}}";

        // Gson fills the fields by their JSON names; the test then reads back only the story name,
        // the page background colour and the text and bold flag of both texts.
        Base base = new Gson().fromJson(json, Base.class);

        Stories story = base.getHome().getStories().get(0);
        Pages page = story.getPages().get(0);
        assertEquals("Keto basics", story.getName());
        assertEquals("#FFF3E0", page.getBackgroundColor());
        assertEquals("Line one", page.getTexts().get(0).getText());
        assertTrue(page.getTexts().get(0).getBold());
        assertFalse(page.getTexts().get(1).getBold());
    }
}
