/*
 * Reads a JSON array string from shared preferences each time the view is created, turns each
 * element into a JSONObject, and hands the list to a nested static adapter that binds a title and
 * an image for each row. A row's click turns its object back into text for ArticleRead, which
 * parses it again. The list is not reloaded while the view exists, so changes to the cached value
 * appear only when the view is created again.
 */
package keto.weightloss.diet.plan.walking_files.articles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The articles tab: lists the articles cached in prefs.xml "articlejsonval" (title and image). A
 * tap opens ArticleRead with that article's JSON in "articlereader".
 */
public class ArticleFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        RecyclerView articleRV = view.findViewById(R.id.articleRV);
        articleRV.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reading happens on the main thread while the view is built; the adapter keeps this list
        // for the life of the view.
        articleRV.setAdapter(new ArticleAdapter(readArticles()));
        return view;
    }

    /**
     * The cached articles in order; empty when nothing is cached.
     */
    private ArrayList<JSONObject> readArticles() {
        ArrayList<JSONObject> articles = new ArrayList<>();
        try {
            // The default "[]" makes a missing key an empty list rather than a parse error.
            JSONArray jsonArray = new JSONArray(requireContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("articlejsonval", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws if an element is not an object, which drops that element
                // and every later one but keeps those already added.
                articles.add(jsonArray.getJSONObject(i));
            }
        } catch (Exception e) {
            // A parse failure is logged, and the articles read so far are returned; that may be
            // none.
            e.printStackTrace();
        }
        return articles;
    }

    /**
     * One row per article: image and title.
     */
    static class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {

        private final ArrayList<JSONObject> articles;

        ArticleAdapter(ArrayList<JSONObject> articles) {
            this.articles = articles;
        }

        @NonNull
        @Override
        public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.article_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
            final JSONObject article = articles.get(position);
            final Context context = holder.itemView.getContext();
            // optString gives an empty string for a missing key, so a row without a title or an
            // image still binds.
            holder.articleTitle.setText(article.optString("title"));
            Glide.with(context).load(article.optString("image")).placeholder(R.drawable.tile_default).into(holder.articleImage);
            // The listener is set again on every bind, so a recycled row opens the article now at
            // its position, captured in the final local.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, ArticleRead.class);
                // The object travels as its JSON text; ArticleRead parses it back.
                intent.putExtra("articlereader", article.toString());
                context.startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }

        static class ArticleViewHolder extends RecyclerView.ViewHolder {
            final TextView articleTitle;
            final ImageView articleImage;

            ArticleViewHolder(View itemView) {
                super(itemView);
                articleTitle = itemView.findViewById(R.id.articleTitle);
                articleImage = itemView.findViewById(R.id.articleImage);
            }
        }
    }
}
