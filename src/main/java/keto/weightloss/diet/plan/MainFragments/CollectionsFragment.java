/*
 * Builds two parallel lists, the shown lines and the recipe behind each line, and displays them in
 * a ListView; a tap looks up the recipe at the same position and opens RecipeFragment in this
 * fragment's place. onCreateView fills the lists once before creating the adapter. search()
 * refills the same lists and notifies that adapter, so it may only be called after onCreateView.
 * fill() reads through the hosting MainActivity's mBaseValues, so the fragment must sit in a
 * MainActivity.
 */
package keto.weightloss.diet.plan.MainFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;

/**
 * Lists recipes: with "type" "collections" every collection (a heading) with its recipes,
 * otherwise the recipes of the "category" argument's dbname (all for an empty one) whose name
 * contains the "search" text (all for none). A tap opens the recipe, locked when "itemPremium" is set.
 */
public class CollectionsFragment extends Fragment {

    /**
     * Index i here is the text of row i; the same index in recipes holds that row's recipe.
     */
    private final ArrayList<String> lines = new ArrayList<>();
    /**
     * Holds null for a collection heading, so its size always matches lines.
     */
    private final ArrayList<Recipe> recipes = new ArrayList<>();
    /**
     * Set in onCreateView; search() dereferences it, so it stays null until the view exists.
     */
    private ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // The category argument is read in both modes, so it must be supplied even for
        // "collections"; getName() on a missing one would throw.
        Category category = (Category) requireArguments().getSerializable("category");
        ((TextView) view.findViewById(R.id.listTitle)).setText(category.getName());
        // Filled before the adapter is built so the first layout already has rows.
        fill();
        ListView listView = view.findViewById(R.id.listView);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Heading rows carry a null recipe and do nothing when tapped.
                if (recipes.get(position) == null) {
                    return;
                }
                Bundle args = new Bundle();
                args.putSerializable("recipe", recipes.get(position));
                // The premium flag is passed through unchanged; RecipeFragment decides the lock
                // against the purchase flags.
                args.putBoolean("itemPremium", requireArguments().getBoolean("itemPremium"));
                Fragment fragment = new RecipeFragment();
                fragment.setArguments(args);
                // The back stack entry is named after the recipe, so Back returns to this list.
                getParentFragmentManager().beginTransaction().replace(R.id.frame_container, fragment)
                        .addToBackStack(recipes.get(position).getRecipeName()).commit();
            }
        });
        return view;
    }

    /** Lists the recipes whose name contains the text (all for an empty one). */
    public void search(String text) {
        // The text is kept in the arguments bundle, which fill() reads, so a re-created view shows
        // the same filtered list.
        requireArguments().putString("search", text);
        fill();
        adapter.notifyDataSetChanged();
    }

    /** Reads the list's lines and their recipes (null for a heading) from the database. */
    private void fill() {
        BaseValues baseValues = ((MainActivity) getActivity()).mBaseValues;
        // Cleared in place, not replaced, because the adapter holds a reference to lines.
        lines.clear();
        recipes.clear();
        if ("collections".equals(requireArguments().getString("type"))) {
            for (String name : baseValues.db_sqlite_operations_collections.getAllCollectionNames()) {
                lines.add(name);
                // The null placeholder keeps recipe indices aligned with their lines.
                recipes.add(null);
                for (Recipe recipe : baseValues.db_sqlite_operations_collections.readCollectionRecipes(name)) {
                    // Four leading spaces mark a recipe as belonging to the heading above it.
                    lines.add("    " + recipe.getRecipeName());
                    recipes.add(recipe);
                }
            }
        } else {
            // The database is opened just for this query and closed in finally, so it is closed
            // even when the query throws.
            try {
                baseValues.db_sqlite_operations.openReadable();
                recipes.addAll(baseValues.db_sqlite_operations.selectCategoryRecipes(
                        ((Category) requireArguments().getSerializable("category")).getDbname(),
                        requireArguments().getString("search", "")));
            } finally {
                baseValues.db_sqlite_operations.close();
            }
            // Lines are built after recipes are complete so both lists share one order.
            for (Recipe recipe : recipes) {
                lines.add(recipe.getRecipeName());
            }
        }
    }
}
