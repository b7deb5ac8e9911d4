/*
 * Shows one day's recipes as cards in a horizontal strip. Each card is built from an Exercise
 * whose title packs several ",,,"-separated fields and whose video field holds the image URL.
 * onBindViewHolder splits the title into the title text, name and four nutrition cards, loads the
 * image with Glide, and shows a lock when the pack's premium string is "true". A tap reduces the
 * image URL to a recipe code and starts MainActivity with a deep link built from it. The first
 * card uses its own layout, chosen through getItemViewType.
 */
package keto.weightloss.diet.plan.walking_files.pack_list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.Exercise;

public class PackPlanAdapter extends RecyclerView.Adapter<PackPlanAdapter.PackPlanViewHolder> {
    Context mContext;
    ArrayList<Exercise> exercises;
    SharedPreferences sharedPreferences;
    /**
     * Only the exact string "true" counts as premium, both for the lock icon and for the click
     * path.
     */
    String itemPremium = "";
    View view;
    public PackPlanAdapter(Context mContext, ArrayList<Exercise> exercises, String itemPremium){
        this.mContext = mContext;
        this.exercises = exercises;
        this.itemPremium = itemPremium;
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }
    @NonNull
    @Override
    public PackPlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first item uses a separate layout
        if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.pack_plan_content_one, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.pack_plan_content, parent, false);
        }
        return new PackPlanViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only for the first card, which onCreateViewHolder maps to
        // pack_plan_content_one.
        return position == 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull PackPlanViewHolder holder, final int position) {
        Log.d("exercisedata","title: "+exercises.get(position).getTitle());
        // Title holds ",,,"-separated parts: title, name, calories, fat, carbs, protein
        String[] recipe_parts = exercises.get(position).getTitle().split(",,,");
        try {
            // split drops trailing empty strings, so an empty title gives one element and this
            // branch is reached only for a title made solely of separators, such as ",,,".
            if (recipe_parts.length < 1) {
                holder.dietTitleText.setText(exercises.get(position).getTitle());
            } else {
                holder.dietTitleText.setText(recipe_parts[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // split never yields null elements, so each check passes whenever the part exists, and a
        // missing part throws an index error that the catch handles. For example,
        // "Omelette,,,Breakfast,,,320" fills the title, name and calorie card, while the catch
        // blocks hide the fat, carbs and protein cards.
        try {
            if (recipe_parts[1] != null) {
                holder.dietNameText.setText(recipe_parts[1]);
            }
        } catch (Exception e) {
            holder.dietNameText.setText("");
            e.printStackTrace();
        }

        try {
            if (recipe_parts[2] != null) {
                holder.dietCalText.setText(recipe_parts[2]);
                // Visibility is set in both directions because a recycled card may have shown a
                // part that this recipe lacks.
                holder.calorieCardView.setVisibility(View.VISIBLE);
            } else {
                holder.calorieCardView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.calorieCardView.setVisibility(View.GONE);
            e.printStackTrace();
        }

        try {
            if (recipe_parts[3] != null) {
                holder.dietFatText.setText(recipe_parts[3]);
                holder.fatCardView.setVisibility(View.VISIBLE);
            } else {
                holder.fatCardView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.fatCardView.setVisibility(View.GONE);
            e.printStackTrace();
        }

        try {
            if (recipe_parts[4] != null) {
                holder.dietCarbText.setText(recipe_parts[4]);
                holder.carbsCardView.setVisibility(View.VISIBLE);
            } else {
                holder.carbsCardView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.carbsCardView.setVisibility(View.GONE);
            e.printStackTrace();
        }

        try {
            if (recipe_parts[5] != null) {
                holder.dietProteinText.setText(recipe_parts[5]);
                holder.proteinCardView.setVisibility(View.VISIBLE);
            } else {
                holder.proteinCardView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.proteinCardView.setVisibility(View.GONE);
            e.printStackTrace();
        }


        // The flag belongs to the whole pack, so every card in the strip shows the same lock
        // state.
        if (itemPremium.equals("true")) {
            holder.dietPurchaseLock.setVisibility(View.VISIBLE);
        } else {
            holder.dietPurchaseLock.setVisibility(View.GONE);
        }

        // The image URL comes from the video field, and the default tile shows while it loads.
        Glide.with(mContext)
                .load(exercises.get(position).getVideo())
                .centerCrop()
                .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null))
                .into(holder.dietImageView);

        // position is captured as final, so the listener acts on the position from the time of the
        // bind.
        holder.dietPlanRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("itcamehere", "itemPremium : " + itemPremium);
                if (itemPremium.equals("true")) {
                    try {
                        String recipe_code = exercises.get(position).getVideo();
                        // Reduces the image URL to a recipe code: jpg and png become webp, the
                        // image host prefix is removed, and then any -s, -l or -m size suffix
                        // goes. Every occurrence is replaced, not only the extension. For example,
                        // a URL under that prefix ending in abc-m.jpg becomes abc.
                        recipe_code = recipe_code.replace("jpg", "webp");
                        recipe_code = recipe_code.replace("png", "webp");
                        recipe_code = recipe_code.replace("http://imagecdn.example/", "");
                        recipe_code = recipe_code.replace("-s.webp", "");
                        recipe_code = recipe_code.replace("-l.webp", "");
                        recipe_code = recipe_code.replace("-m.webp", "");
                        Intent intent = new Intent(mContext, MainActivity.class);
                        // NEW_TASK allows the start from a non-activity context, and CLEAR_TOP
                        // removes activities above an existing MainActivity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("deeplinkURL", "deeplink.example/recipe/" + recipe_code);
                        intent.putExtra("tag", BaseValues.forksTitle);
                        // Only the premium path adds this boolean extra.
                        intent.putExtra("itemPremium", true);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Derives the same code as the premium path but starts MainActivity
                        // without the itemPremium extra.
                        String recipe_code2 = exercises.get(position).getVideo();
                        recipe_code2 = recipe_code2.replace("jpg", "webp");
                        recipe_code2 = recipe_code2.replace("png", "webp");
                        recipe_code2 = recipe_code2.replace("http://imagecdn.example/", "");
                        recipe_code2 = recipe_code2.replace("-s.webp", "");
                        recipe_code2 = recipe_code2.replace("-l.webp", "");
                        recipe_code2 = recipe_code2.replace("-m.webp", "");
                        Log.d("itcamehere", "recipe_code is : " + recipe_code2);

                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("deeplinkURL", "deeplink.example/recipe/" + recipe_code2);
                        intent.putExtra("tag", BaseValues.forksTitle);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per exercise of the day.
        return exercises.size();
    }

    /**
     * The fat, carbs and protein texts are looked up under ids named fatCalText, carbsCalText and
     * proteinCalText.
     */
    public static class PackPlanViewHolder extends RecyclerView.ViewHolder {
        TextView dietTitleText;
        ImageView dietImageView;
        TextView dietNameText;
        TextView dietCalText;
        TextView dietFatText;
        TextView dietCarbText;
        TextView dietProteinText;
        RelativeLayout dietPlanRootView;
        CardView calorieCardView;
        CardView fatCardView;
        CardView carbsCardView;
        CardView proteinCardView;
        ImageView dietPurchaseLock;



        public PackPlanViewHolder(@NonNull View itemView) {
            super(itemView);

            dietTitleText = itemView.findViewById(R.id.dietTitleText);
            dietImageView = itemView.findViewById(R.id.dietImageView);
            dietNameText = itemView.findViewById(R.id.dietNameText);
            dietCalText = itemView.findViewById(R.id.dietCalText);
            dietFatText = itemView.findViewById(R.id.fatCalText);
            dietCarbText = itemView.findViewById(R.id.carbsCalText);
            dietProteinText = itemView.findViewById(R.id.proteinCalText);
            dietPlanRootView = itemView.findViewById(R.id.dietPlanRootView);
            calorieCardView = itemView.findViewById(R.id.calorieCardView);
            fatCardView = itemView.findViewById(R.id.fatCardView);
            carbsCardView = itemView.findViewById(R.id.carbsCardView);
            proteinCardView = itemView.findViewById(R.id.proteinCardView);
            dietPurchaseLock = itemView.findViewById(R.id.dietPurchaseLock);


        }
    }


}
