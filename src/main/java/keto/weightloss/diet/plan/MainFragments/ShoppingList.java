/*
 * Reads every shopping-list row, which CommentsDataSource returns grouped by recipe, and turns
 * them into a recipe heading followed by its indented ingredients in a plain ListView. The data
 * source is opened only for this read and closed before the adapter is set.
 */
package keto.weightloss.diet.plan.MainFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Data.CommentsDataSource;
import keto.weightloss.diet.plan.R;

/**
 * The shopping list: each recipe's name, then its ingredients.
 */
public class ShoppingList extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ((TextView) view.findViewById(R.id.listTitle)).setText(R.string.shopping_list);
        CommentsDataSource datasource = new CommentsDataSource(getActivity());
        ArrayList<String> lines = new ArrayList<>();
        datasource.open();
        // Starts as null, so the first row's non-null recipe name always produces a heading.
        String recipe = null;
        for (String[] row : datasource.getAllComments()) {
            // A heading is added only when the recipe changes. This works because rows come sorted
            // by recipe, for example (Soup, salt), (Soup, kale), (Tea, mint) give Soup, salt,
            // kale, Tea, mint.
            if (!row[0].equals(recipe)) {
                recipe = row[0];
                lines.add(recipe);
            }
            lines.add("    " + row[1]);
        }
        datasource.close();
        ((ListView) view.findViewById(R.id.listView)).setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines));
        return view;
    }
}
