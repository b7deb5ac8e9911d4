/*
 * Parses the JSON text from the intent before touching any view, and only then fills the title,
 * content and image.
 */
package keto.weightloss.diet.plan.walking_files.articles;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import keto.weightloss.diet.plan.R;

import org.json.JSONObject;

/**
 * Shows one article (title, image, content) handed in the extra "articlereader" as a JSON
 * object string. Without a readable article it closes.
 */
public class ArticleRead extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_read);
        JSONObject article;
        try {
            // Any exception while parsing, whether from malformed text or a missing extra, is
            // logged and closes the screen.
            article = new JSONObject(getIntent().getStringExtra("articlereader"));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            // finish() only schedules the close, so the return is what stops onCreate from binding
            // views to an article that was never read.
            return;
        }
        TextView articleReadTitle = findViewById(R.id.articleReadTitle);
        ImageView articleReadImage = findViewById(R.id.articleReadImage);
        TextView articleReadContent = findViewById(R.id.articleReadContent);
        // optString yields an empty string for any missing field, so a partial article still
        // shows.
        articleReadTitle.setText(article.optString("title"));
        articleReadContent.setText(article.optString("content"));
        Glide.with(this).load(article.optString("image")).placeholder(R.drawable.tile_default).into(articleReadImage);
    }
}
