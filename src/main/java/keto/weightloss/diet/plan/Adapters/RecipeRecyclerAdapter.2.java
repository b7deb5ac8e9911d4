package keto.weightloss.diet.plan.Adapters;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import keto.weightloss.diet.plan.R;

/**
 * Adapter for a recipe page whose rows are listed by name in loadOrder. Every entry must match one
 * of the case strings in onCreateViewHolder, or no holder is built for that row.
 */
public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    
    /**
     * Row names in display order. A row's index here is also its view type, so each index has its
     * own holder pool.
     */
    final ArrayList<String> loadOrder;

    /**
     * These hold the view type, and so the row index, of the named rows. Each is set only when
     * that row's holder is first created and stays 0 until then.
     */
    int imagePos;
    int infoPos;
    int commentsPos;
    int relatedPos;
    /**
     * Stays null until a "nativeAdmobAd" holder has been created.
     */
    private Integer nativeadPositionsBanner;
    
    /**
     * Holder for the "nativead" row, built from nativead_popuplike.
     */
    public static class nativeadHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public RelativeLayout mRelativeLayout;


        public nativeadHolder(View v) {
            super(v);
            mRelativeLayout = (RelativeLayout) v.findViewById(R.id.relTapNativeAd);
            mImageView = (ImageView) v.findViewById(R.id.nativeAdImg);

        }
    }



    /**
     * Shared by the "related" and "explore" rows, which inflate the same more_recipes_list layout.
     */
    public static class catListViewHolder extends RecyclerView.ViewHolder {
        public TextView catHeaderText;
        public RecyclerView catRecyclerView;
        public RelativeLayout catRelativeLayout,catRel2;
        public LinearLayout catLinContainer;
        public CardView moreCardView;


        public catListViewHolder(View v) {
            super(v);

            catHeaderText = (TextView) v.findViewById(R.id.catHeading);
            catRecyclerView = (RecyclerView) v.findViewById(R.id.catlist_recycleView);
            catRelativeLayout = (RelativeLayout) v.findViewById(R.id.catRelLayout);
            catRel2 = (RelativeLayout) v.findViewById(R.id.cat_rel2);
            catLinContainer = (LinearLayout) v.findViewById(R.id.lin_cards_container);
            moreCardView = (CardView) v.findViewById(R.id.moreCardView);

        }
    }


    public static class imageSliderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mSlidingLinearLayout;
        public CardView cardviewUpload;
        public TextView uploadTxt, userimagestitle;
        public HorizontalScrollView hScrollView;

        public imageSliderViewHolder(View v) {
            super(v);
            mSlidingLinearLayout = (LinearLayout) v.findViewById(R.id.linear);
            cardviewUpload = (CardView) v.findViewById(R.id.card_view);
            uploadTxt = (TextView) v.findViewById(R.id.textView);
            userimagestitle = (TextView) v.findViewById(R.id.imagesTitle);
            hScrollView = (HorizontalScrollView) v.findViewById(R.id.horizontal_scroll);

        }
    }



    /**
     * Looks up the same ingretextPOP1212 id as directionsViewHolder, but inside report_layout.
     */
    public static class dmcaViewHolder extends RecyclerView.ViewHolder {
        public TextView ingr;
        public LinearLayout rel_report;


        public dmcaViewHolder(View v) {
            super(v);
            ingr = (TextView) v.findViewById(R.id.ingretextPOP1212);
            rel_report = (LinearLayout) v.findViewById(R.id.report_rel);


        }
    }

    public static class shareViewHolder extends RecyclerView.ViewHolder {
        public TextView ingr;
        public RelativeLayout shareView;



        public shareViewHolder(View v) {
            super(v);
            ingr = (TextView) v.findViewById(R.id.sharerecipe_1);
            shareView = (RelativeLayout) v.findViewById(R.id.shareView);


        }
    }

    public static class ingredientTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView sub;

        public ingredientTitleViewHolder(View v) {
            super(v);
            sub = (TextView) v.findViewById(R.id.subtitle);

        }
    }

    public static class directionsTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView sub;

        public directionsTitleViewHolder(View v) {
            super(v);
            sub = (TextView) v.findViewById(R.id.subtitledir);

        }
    }

    public static class directionsViewHolder extends RecyclerView.ViewHolder {
        public TextView ingr;
        LinearLayout mLinear;

        public directionsViewHolder(View v) {
            super(v);
            ingr = (TextView) v.findViewById(R.id.ingretextPOP1212);
            mLinear = (LinearLayout) v.findViewById(R.id.lindir);


        }
    }

    /**
     * Looks up the comment-named ids from recipeinfo_layout, so the field names differ from the
     * ids.
     */
    public static class infoViewHolder extends RecyclerView.ViewHolder {
        public TextView infoType, infoName, infoDesc;
        LinearLayout infoMainLayout;
        View mViewLine;

        public infoViewHolder(View v) {
            super(v);
            infoType = (TextView) v.findViewById(R.id.commentsTitle);
            infoName = (TextView) v.findViewById(R.id.commentsWriteNew);
            infoDesc = (TextView) v.findViewById(R.id.infoTitleDesc);
            infoMainLayout = (LinearLayout) v.findViewById(R.id.comment_rel);
            mViewLine = v.findViewById(R.id.cus_view_dir);
        }
    }

    /**
     * Looks up the same subtitledir id as directionsTitleViewHolder, but inside related_title.
     */
    public static class relatedTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView txtRelatedTitle;

        public relatedTitleViewHolder(View v) {
            super(v);
            txtRelatedTitle = (TextView) v.findViewById(R.id.subtitledir);
        }
    }

    // viewType is the item's index into loadOrder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if the row name matches no case below.
        RecyclerView.ViewHolder holder = null;

        View v;
        // Throws IndexOutOfBoundsException if viewType is not a valid index into loadOrder.
        // Matching is case-sensitive, so "related" and "RelatedTitle" are different rows.
        switch (loadOrder.get(viewType)) {
           
            case "nativead":
                    // Passing false leaves attaching to the RecyclerView, while parent still
                    // provides the layout params.
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nativead_popuplike,parent, false);
                    holder =  new nativeadHolder(v);
                    break;




            case "related":
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_recipes_list,parent, false);
                    holder =  new catListViewHolder(v);
                    // Only "related" records its position. "explore" uses the same holder and
                    // layout but leaves relatedPos unchanged.
                    relatedPos = viewType;
                    break;
            case "explore":
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_recipes_list,parent, false);
                    holder =  new catListViewHolder(v);
                    break;

            case "dmca":
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_layout,parent, false);
                    holder =  new dmcaViewHolder(v);
                    break;

          case "share":
                        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_recipe,parent, false);
                        holder =  new shareViewHolder(v);
                        break;


            case "imageUploads":
                        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.imageslide,parent, false);
                        holder =  new imageSliderViewHolder(v);
                        // If loadOrder holds a name more than once, these positions keep the index
                        // of whichever holder was created last.
                        imagePos = viewType;
                        break;




             case "RelatedTitle":
                        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_title,parent, false);
                        holder =  new relatedTitleViewHolder(v);
                        break;

            case "info":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recipeinfo_layout,parent,false);
                holder = new infoViewHolder(v);
                infoPos = viewType;
                break;

            case "comments":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_layout,parent,false);
                holder = new commentsViewHolder(v);
                commentsPos = viewType;
                break;

            case "directions":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.directions_text_layout, parent, false);
                holder = new directionsViewHolder(v);
                break;

             case "directionsTitle":
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_directions_list, parent, false);
                    holder = new directionsTitleViewHolder(v);
                    break;

            case "ingredients":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_ingredient_text_layout, parent, false);
                holder = new ingredientsViewHolder(v);
                break;

            case "ingredientsTitle":
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_ingredients_list, parent, false);
                    holder = new ingredientTitleViewHolder(v);
                    break;






            case "optionsStartCooking":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_like_to_cook, parent, false);
                holder = new optionsStartCookingViewHolder(v);
                break;
             case "optionsMealPlan":
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_recipe_button_set2, parent, false);
                    holder = new optionsMealPlanViewHolder(v);
                    break;
            case "multiplycount":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nutrition_info_title, parent, false);
                holder = new nutritionTitleViewHolder(v);
                break;
            case "calorie":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calorie_strip,parent, false);
                holder = new calorieViewHolder(v);
                break;
            case "composition":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.composition_strip, parent, false);
                holder = new compositionViewHolder(v);
                break;
            case "mainImg":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_detailed_img_layout, parent, false);
                holder = new mainImgViewHolder(v);
                break;
            
            case "nativeAdmobAd":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recipe_page_nativead, parent, false);
                holder = new recipeNativeADViewHolder(v);
                try {
                    // Autoboxed into the Integer field. Unlike the int positions, this field can
                    // be null, which means no such row has been created yet.
                    nativeadPositionsBanner = viewType;
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            
            case "mainVideo":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.detailed_img_layout_video, parent, false);
                holder = new mainVideoViewHolder(v);
                break;
        }

        return holder;
    }


}
