package keto.weightloss.diet.plan.Adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.net.URLEncoder;
import java.util.ArrayList;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Collection;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.OtherFragments.WebViewFragment;
import keto.weightloss.diet.plan.R;

/**
 * Holds the recipe and shared resources (context, typefaces, image loader, fragment manager). The
 * inner adapters are non-static and read these fields directly.
 */
public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final Recipe mRecipe;
    ArrayList<String> collectionsNameList;
    ArrayList<Recipe> relatedList;
    private final Typeface typefaceBold;
    private final FragmentManager transactionManager;
    private final Typeface typefaceRobotoRegular;
    private final BaseValues mBaseValues;
    Context context;
    private ImageLoader nostra_imageloader;
    public boolean converterShowing;
    RecipeFragment recipeFragment;
    int add;
    int i;

    /**
     * Fills the "new collection" bottom sheet for mRecipe and wires the chip, text field and
     * keyboard. Any failure is printed and the sheet setup stops silently.
     */
    private void createNewCollection(ArrayList<String> list) {

        try {

            // This snapshot is read once per call, and the watcher below keeps using it. Names
            // added later through the chip go into collectionsNameList, not into this list.
            ArrayList<String> collectionsNameListlocal = mBaseValues.db_sqlite_operations_collections.getAllCollectionNames();

            // add is the flag shared by the text watcher and the chip click. 1 means the typed
            // name passed the check, so a tap inserts it. 0 means a tap only closes the sheet. It
            // is reset here so state from an earlier opening does not carry over.
            add = 0;

            // context must be a MainActivity. Otherwise the cast throws, the outer catch swallows
            // it, and the sheet is left as it was.
            LinearLayout mainLinCollections = ((MainActivity) context).layoutBottomSheet2.findViewById(R.id.linCollections);
            try {
                // The sheet layout is reused between openings, so earlier child views are cleared
                // first.
                mainLinCollections.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView mainHeading = ((MainActivity) context).layoutBottomSheet2.findViewById(R.id.catHeading);
            mainHeading.setTypeface(typefaceBold);
            try {
                nostra_imageloader.displayImage(mRecipe.getImgUrl(), (ImageView) ((MainActivity) context).layoutBottomSheet2.findViewById(R.id.newCollectionImageView));
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView collectionChipText = ((MainActivity) context).layoutBottomSheet2.findViewById(R.id.moreButton);

            TextView collectionNameTextView = ((MainActivity) context).layoutBottomSheet2.findViewById(R.id.catHeading);
            final CardView topChipCardView = ((MainActivity) context).layoutBottomSheet2.findViewById(R.id.moreCardView);
            try {
                // Entry 3 of topchip_colors is the idle/cancel colour and entry 0 is the done
                // colour. The array needs at least four entries; otherwise the lookup throws, the
                // exception is caught, and the card keeps its previous colour.
                topChipCardView.setCardBackgroundColor(context.getResources().getIntArray(R.array.topchip_colors)[3]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final EditText editText = ((MainActivity) context).layoutBottomSheet2.findViewById(R.id.newCollectionEdittext);
            try {
                editText.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            collectionNameTextView.setTypeface(typefaceBold);

            collectionChipText.setTypeface(typefaceBold);


            LayoutInflater.from(context);

            topChipCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only a name that passed the watcher's check is inserted. Either way, the
                        // sheet is toggled below.
                        if (add == 1) {
                            Collection singleCollection = new Collection();

                            singleCollection.setName(editText.getText().toString());

                            // The timestamp is epoch milliseconds as a string. The same value goes
                            // to the database row and to asyncCollectionsExecute, so both agree.
                            String dateAdded = String.valueOf(System.currentTimeMillis());

                            mBaseValues.db_sqlite_operations_collections.insertCollection(singleCollection, mRecipe.getImgUrl(), mRecipe.getShort_code_original(), mRecipe.getRecipeName(), dateAdded);

                            collectionsNameList.add(singleCollection.getName());

                            asyncCollectionsExecute(mRecipe, collectionsNameList, singleCollection.getName(), 1, dateAdded);

                        }

                        ((MainActivity) context).toggleBottomSheet2(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // A name counts as new only when it is non-empty and neither the exact text
                    // nor its lowercase form is in the snapshot taken when the sheet opened. With
                    // "dinner" stored, typing "Dinner" is rejected. With "Dinner" stored, typing
                    // "dinner" is accepted.
                    if (!s.toString().isEmpty() && (!collectionsNameListlocal.contains(s.toString()) && !collectionsNameListlocal.contains(s.toString().toLowerCase()))) {
                        try {
                            collectionChipText.setText(R.string.done_label);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            add = 1;
                            // add is set before the colour lookup, so if the colour lookup throws,
                            // the flag still matches the "done" label.
                            topChipCardView.setCardBackgroundColor(context.getResources().getIntArray(R.array.topchip_colors)[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            collectionChipText.setText(R.string.cancel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // As above, the flag is reset first, so a failing colour lookup cannot
                            // leave add at 1 while the label reads cancel.
                            add = 0;
                            topChipCardView.setCardBackgroundColor(context.getResources().getIntArray(R.array.topchip_colors)[3]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            ((MainActivity) context).toggleBottomSheet2(false);

            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The keyboard request is posted so it runs after the focus change has been
                    // handled. It runs on focus loss as well as focus gain.
                    editText.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });

            // Focus is requested only after the focus listener is attached, so the listener fires
            // and the keyboard is shown.
            try {
                editText.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades the view to 25% opacity over 200 ms and fires its click listener only when the fade
     * ends. fillAfter is not set, so the view returns to full opacity afterwards.
     */
    void animateView(final View v) {
        try {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, (float) 0.25);
            alphaAnimation.setDuration(200);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        v.callOnClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            v.startAnimation(alphaAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView pools holders per
     * type, so holders are never reused across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Lists ingredients for the unit converter. The row count comes from count_full, not from the
     * list size.
     */
    public class MyConvertionAdapter extends ArrayAdapter<String> {

        final int count_full;
        ArrayList<String> ingredients;
        Dialog serves_dialog;

        public MyConvertionAdapter(Context context, int resource, ArrayList<String> ingredients, int count_full, Dialog serves_dialog) {
            super(context, resource, ingredients);
            this.count_full = count_full;
            this.ingredients = ingredients;
            this.serves_dialog = serves_dialog;

        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call, and convertView is never reused.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = new View(context);
            view = inflater.inflate(R.layout.converter_text_layout, null);

            try {

                final String ingre = ingredients.get(position);

                TextView ingrelabel = view.findViewById(R.id.ingretextPOP);

                try {
                    view.findViewById(R.id.imagePlus).setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ingrelabel.setTypeface(typefaceRobotoRegular);
                ingrelabel.setText(ingre);


                // Even rows (0, 2, 4, …) get the light background. Odd rows keep the layout
                // default.
                if (position % 2 == 0) {
                    view.setBackgroundColor(Color.parseColor("#f7f7f7"));
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The dialog is closed before the fragment transaction so it does not
                            // stay over the converter page.
                            serves_dialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Fragment fragment = new WebViewFragment();

                            Bundle args = new Bundle();

                            String url = null;

                            byte[] data = Base64.decode("aHR0cHM6Ly9jb29rYm9vay5haS9hc3Npc3RhbnQvY29udmVydGVyLnBocD9oaWRldG9vbGJhcj10cnVlJmJhY2tzdGFjaz10cnVlJmVuYWJsZWFwcGNhY2hlPXRydWU=", Base64.DEFAULT);

                            // The decoded bytes become a String using the platform default
                            // charset.
                            url = new String(data);

                            // Only the ingredient is URL-encoded, as UTF-8, so "1 cup" becomes
                            // "1+cup". The short code and the extra parameters are appended as
                            // they are.
                            url += "&ing=" + URLEncoder.encode(ingre, "UTF-8") + "&code=" + mRecipe.getShortCode() + mBaseValues.append_UrlParameters();

                            args.putString("url", url);

                            try {
                                boolean debugging = BaseValues.debugging;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            args.putString("title", context.getString(R.string.convert));

                            fragment.setArguments(args);


                            FragmentTransaction transaction = transactionManager.beginTransaction();

                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

                            // The same "Convert" tag names both the fragment and its back stack
                            // entry.
                            transaction.replace(R.id.frame_container, fragment, "Convert");

                            transaction.addToBackStack("Convert");

                            transaction.commit();

                            // Set only after commit is called. Nothing in this class clears it
                            // again.
                            converterShowing = true;

                            try {
                                BaseValues.logAnalytics("Recipe interactions", "Convert", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        /**
         * If count_full exceeds ingredients.size(), the extra rows still inflate. The get in
         * getView throws and is caught, so those rows have no text and no click listener.
         */
        @Override
        public int getCount() {
            return count_full;
        }

    }


    public class ExploreRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ArrayList<Category> childArrayList;

        public ExploreRecyclerAdapter(ArrayList<Category> categories) {
            this.childArrayList = categories;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the layout, initialize the View Holder
            ViewHolder_2Grid viewHolder = null;
            try {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_grid_card_explore, parent, false);
                viewHolder = new ViewHolder_2Grid(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position1) {
            try {
                ViewHolder_2Grid holder_cat = (ViewHolder_2Grid) holder;
                holder_cat.single_card.setVisibility(View.VISIBLE);

                try {
                    Log.e("exploreitem", "name: " + childArrayList.get(position1).getName());
                    Log.e("exploreitem", "db name: " + childArrayList.get(position1).getDbname());

                    // Explore cards show only the title. The image view is always hidden.
                    holder_cat.imageView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    holder_cat.mainTitle.setText(childArrayList.get(position1).getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder_cat.single_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Without any subscription or purchase the category is opened as premium
                            if (!context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("cookbookPremiumTest", false) && !context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false) && !context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false) && !context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("purchased", false)) {
                                // The only difference from the else branch is the itemPremium
                                // extra. Both open the same category deep link built from
                                // getDbname, with getName as the tag. Any one of the four
                                // preference flags being true skips the premium extra.
                                try {
                                    Intent intent = new Intent(context, MainActivity.class);
                                    // NEW_TASK allows starting from a non-activity context.
                                    // CLEAR_TOP finishes any activities above an existing
                                    // MainActivity in the task.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("deeplinkURL", "recipeapp.example/recipecategory/" + childArrayList.get(position1).getDbname());
                                    intent.putExtra("tag", childArrayList.get(position1).getName());
                                    intent.putExtra("itemPremium", true);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Intent intent = new Intent(context, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("deeplinkURL", "recipeapp.example/recipecategory/" + childArrayList.get(position1).getDbname());
                                    intent.putExtra("tag", childArrayList.get(position1).getName());
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null list makes size() throw. The catch then leaves the count at 0, so nothing is
            // shown.
            int count = 0;
            try {
                count = childArrayList.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }


        class ViewHolder_2Grid extends RecyclerView.ViewHolder {
            final TextView mainTitle;
            final ImageView imageView;
            final CardView single_card;

            public ViewHolder_2Grid(View itemView) {
                super(itemView);

                // Find all views ids

                mainTitle = itemView.findViewById(R.id.recipe_count_label);
                imageView = itemView.findViewById(R.id.recipe_img);
                single_card = itemView.findViewById(R.id.favourite_button_layout);

            }
        }
    }

    public class HorizondalScrollRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ArrayList<Recipe> childArrayList;

        public HorizondalScrollRecyclerAdapter(ArrayList<Recipe> recipes) {
            this.childArrayList = recipes;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflate the layout, initialize the View Holder
            ViewHolder_2Grid viewHolder = null;
            try {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rellist_single_card, parent, false);
                viewHolder = new ViewHolder_2Grid(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position1) {
            try {
                final ViewHolder_2Grid holder_cat = (ViewHolder_2Grid) holder;
                holder_cat.single_card.setVisibility(View.VISIBLE);

                try {
                    nostra_imageloader.displayImage(childArrayList.get(position1).getImgUrl(), holder_cat.imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    holder_cat.mainTitle.setText(childArrayList.get(position1).getRecipeName().toUpperCase());
                    holder_cat.mainTitle.setTypeface(typefaceBold);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder_cat.single_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Short codes containing this host go through MainActivity's deep link
                            // handling. All others open a RecipeFragment directly.
                            if (childArrayList.get(position1).getShortCode().contains("recipeapp.example")) {
                                ((MainActivity) context).openDeepLink(childArrayList.get(position1).getShortCode(), childArrayList.get(position1).getRecipeName(), transactionManager, false);
                            } else {

                                try {
                                    FragmentTransaction transaction = transactionManager.beginTransaction();

                                    Fragment fragment = new RecipeFragment();

                                    try {
                                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Bundle args = new Bundle();
                                    Recipe thisitem = relatedList.get(position1);
                                    try {
                                        // If recipeFragment or its mPopInAdObject is null, the
                                        // exception is caught and the recipe opens without the ad
                                        // string. This must run before putSerializable so the
                                        // string is included.
                                        thisitem.setmPopInAdString(recipeFragment.mPopInAdObject.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    args.putSerializable("recipe", thisitem);
                                    fragment.setArguments(args);
                                    transaction.replace(R.id.frame_container, fragment);
                                    // The back stack entry is named after the recipe.
                                    transaction.addToBackStack(thisitem.getRecipeName());

                                    try {
                                        BaseValues.logAnalytics("Recipe interactions", "Related recipe loaded", "Language- " + BaseValues.selected_language + " country- " + BaseValues.simcountry, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The transaction is committed last, after the analytics call,
                                    // so a logging failure cannot stop navigation.
                                    transaction.commit();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Unlike the explore adapter, there is no guard here, so a null list throws.
            return childArrayList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class ViewHolder_2Grid extends RecyclerView.ViewHolder {
            final TextView mainTitle;
            final TextView subHeader;
            final ImageView imageView;
            final CardView single_card;
            final LinearLayout MainLinearLayout;

            public ViewHolder_2Grid(View itemView) {
                super(itemView);

                // Find all views ids

                mainTitle = itemView.findViewById(R.id.cattitletext1);
                subHeader = itemView.findViewById(R.id.catfavstext1);
                imageView = itemView.findViewById(R.id.catimageView1);
                single_card = itemView.findViewById(R.id.cardSingleList);
                MainLinearLayout = itemView.findViewById(R.id.mMainLinCards);
            }
        }
    }
}
