/*
 * Shows a list of Exercise entries in a RecyclerView. The leading entries are recipe cards with a
 * title, nutrition lines, an image, a full-screen video hook and taps that open MainActivity. The
 * trailing walkingLength entries show as blank rows. onCreateViewHolder builds each holder, ties
 * its YouTube player to the host lifecycle and also works out the walking subset and its total
 * time. onBindViewHolder splits each title on "|||" into display fields and stores its full-screen
 * listener on the holder, so the next bind can detach the old one first.
 */
package keto.weightloss.diet.plan.pack_activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import java.util.Random
import keto.weightloss.diet.plan.Activities.MainActivity
import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.Exercise

/**
 * walkingLength counts the trailing entries of exercises that are walking workouts and decides
 * which positions bind as blank rows; itemPremium is passed unchanged into every recipe intent.
 */
class ExercisesAdapter(
    private val context: PackActivity,
    private val exercises: List<Exercise>,
    private val lifecycle: Lifecycle,
    private val loop: Int,
    private var walkingLength: Int,
    private var itemPremium:Boolean
) : RecyclerView.Adapter<ExercisesAdapter.ExerciseViewHolder> () {

    /**
     * Drawn again from 0 to 5 each time a holder is created, matching the six entries of
     * walkingTitle.
     */
    var randomNum: Int = 0
    /**
     * Sum of the walking durations, divided by 60 after summing, so it ends in minutes when
     * durations are seconds.
     */
    private var totalTime: Long = 0
    /**
     * The walking subset of exercises; it stays empty while walkingLength is 0 or when the sublist
     * cannot be taken.
     */
    private var workouts: List<Exercise> = emptyList()
    /**
     * Rebuilt with six localized titles, at indices 0 to 5, in onCreateViewHolder.
     */
    var walkingTitle : ArrayList<String> =ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseViewHolder {
        val view = context.layoutInflater.inflate(R.layout.exercise_item_layout, parent, false)
        randomNum = Random().nextInt(6)
        walkingTitle = ArrayList()
        walkingTitle.add(0,context.getString(R.string.walking_exercise_item_one))
        walkingTitle.add(1,context.getString(R.string.walking_exercise_item_two))
        walkingTitle.add(2,context.getString(R.string.walking_exercise_item_three))
        walkingTitle.add(3,context.getString(R.string.walking_exercise_item_four))
        walkingTitle.add(4,context.getString(R.string.walking_exercise_item_five))
        walkingTitle.add(5,context.getString(R.string.walking_exercise_item_six))

        try {
            Log.d("imagecardclicked","loop = $loop")
            if(walkingLength >0) {
                // The walking workouts are the last walkingLength entries of the list
                val start = exercises.size - walkingLength
                val end = exercises.size
                // If walkingLength exceeds exercises.size, start goes negative, subList throws,
                // and the empty catch leaves workouts and totalTime as they were.
                workouts = exercises.subList(start, end)

                for (i in workouts.indices) {
                    totalTime += workouts[i].duration
                }
                // Integer division: walking durations of 300, 600 and 450 sum to 1350, which gives
                // 22, and the remainder is dropped.
                totalTime = totalTime/60

                Log.d("imagecardclicked","start = " + start + " ,end = " + end)
                Log.d("imagecardclicked","workout = " + workouts)
            }
        }catch (e: Exception){

        }
        val holder = ExerciseViewHolder(view)
        // The player view is registered as a lifecycle observer so it follows the host's
        // lifecycle; the !! throws if the inflated layout has no player view.
        lifecycle.addObserver(holder.videoPlayer!!)
        return holder
    }

    override fun getItemCount(): Int {
        // Walking rows are counted too, because they are bound as blank rows rather than left out.
        return exercises.size
    }

    /**
     * Treats duration as seconds, rounds the minutes up to one decimal and drops a zero decimal:
     * 95 gives 1.58… and then "1.6", 120 gives "2.0" and then "2", and 90 gives "1.5".
     */
    private fun convertExerciseDurationToMinutes(exercise: Exercise): String? {
        var minutes = exercise.duration.toDouble() / 60
        val roundOff = BigDecimal(minutes.toString()).setScale(1, RoundingMode.UP)
        var mins : String? = roundOff.toString()

        if(mins != null){
            // With scale 1 the text carries a digit after the point, so index 1 is present.
            if(mins.split(".")[1].toInt()==0){
                mins = mins.split(".")[0]
            }
        }

        return mins
    }

    override fun onBindViewHolder(holder: ExerciseViewHolder, position: Int) {
        // A recycled holder drops the full-screen listener of the exercise it showed before
        holder.fullScreenListener?.let { holder.videoPlayer?.removeFullScreenListener(it) }
        // With walkingLength 0 the bound equals exercises.size, so no position reaches it and
        // every row binds as an exercise.
        if(position >= exercises.size - walkingLength){
            // Nor does a walking row keep that exercise's texts, image or taps
            listOf(holder.titleTextView, holder.durationTextView, holder.imageNameTextView,
                holder.calorieTextView, holder.carbTextView).forEach { it?.text = "" }
            Glide.with(context).clear(holder.ketoDietImageView!!)
            holder.exercisesCardMain?.setOnClickListener(null)
            holder.topBarLayout?.setOnClickListener(null)
        }else {
            val exercise = exercises[position]
            Log.d("nutritionerror", "sugar : " + exercise.title)
            holder.durationTextView?.text = context.getString(
                R.string.minutes_short_hand, convertExerciseDurationToMinutes(exercise)
            )
            // The title is laid out as name|||image name|||calories|||nutrient; for example,
            // "Oats|||Bowl|||250 kcal|||12 g" shows "Oats", "Bowl", calories "250" and nutrient
            // "12g".
            val titleParts = exercise.title.split("|||")
            if (titleParts.size < 1) {
                holder.titleTextView?.text = exercise.title
            } else {
                holder.titleTextView?.text = titleParts[0]
            }
            if (titleParts.size > 1) {
                holder.imageNameTextView?.text = titleParts[1]
            } else holder.imageNameTextView?.text = ""
            // Calories and the nutrient line need all four parts, so a title with only three parts
            // leaves both blank.
            if (titleParts.size > 3) {
                holder.calorieTextView?.text =
                    context.getString(R.string.calories) + " : " + titleParts[2].replace("kcal", "")
                        .replace(" ", "")
                // The nutrient label follows the running app's package: sugar, sodium with a
                // "Sodium:" prefix stripped, or carbs by default.
                if (context.packageName == "diabetes.apps.sugar.tracker.log") {
                    holder.carbTextView?.text =
                        context.getString(R.string.sugar) + " : " + titleParts[3]
                            .replace(" ", "")
                } else if (context.packageName == "dash.diet.meal.plan") {
                    holder.carbTextView?.text =
                        context.getString(R.string.sodium) + " : " + titleParts[3]
                            .replace(" ", "").replace("Sodium:", "")
                } else {
                    holder.carbTextView?.text =
                        context.getString(R.string.carbs) + " : " + titleParts[3]
                            .replace(" ", "")
                }
            } else {
                holder.calorieTextView?.text = ""
                holder.carbTextView?.text = ""
            }

            holder.ketoDietImageView?.isVisible = true


            // Open the full-screen player when the video enters full screen
            holder.fullScreenListener = object : YouTubePlayerFullScreenListener {
                override fun onYouTubePlayerExitFullScreen() {
                }

                override fun onYouTubePlayerEnterFullScreen() {
                    // Hands the player view, the exercise's video value and holder.currentDuration
                    // to the activity.
                    context.startFullScreenActivity(
                        holder.videoPlayer,
                        exercise.video,
                        holder.currentDuration
                    )
                }
            }
            // The !! holds because the listener was assigned just above.
            holder.videoPlayer?.addFullScreenListener(holder.fullScreenListener!!)
            holder.expandCollapseIcon?.visibility = View.INVISIBLE
            // The video value is loaded as an image through Glide. A failed load shows the
            // mealworkout drawable, and a thrown exception is swallowed, which leaves the view as
            // it was.
            if (exercise.video != null) {
                try {
                    Glide.with(context)
                        .load(exercise.video)
                        .placeholder(R.drawable.pack_image_placeholder)
                        .error(R.drawable.mealworkout)
                        .into(holder.ketoDietImageView!!)
                } catch (e: Exception) {
                }
            } else {
                holder.ketoDietImageView!!.setImageResource(R.drawable.pack_image_placeholder)
            }

            // A card tap opens MainActivity with a recipe deep link built from exercise.code, the
            // PC count and itemPremium, then logs recipeOpenedfromDay with the device language.
            holder.exercisesCardMain?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    try {
                        Log.d("imagenameclicked", exercise.code)
                        val intent = Intent(context, MainActivity::class.java)
                        intent.putExtra("deeplinkURL", "cookbook.example/recipe/" + exercise.code)
                        intent.putExtra("pCount", exercise.PC)
                        intent.putExtra("tag", "recipe")
                        intent.putExtra("itemPremium", itemPremium)
                        context.startActivity(intent)
                        // The nested try keeps an analytics failure away from the outer catch; the
                        // activity has already been started by then.
                        try {
                            val bundle = Bundle()
                            val locale: Locale =
                                Locale.getDefault()
                            bundle.putString("language", locale.language)
                            val mFirebaseAnalytics: FirebaseAnalytics =
                                FirebaseAnalytics.getInstance(context)
                            mFirebaseAnalytics.logEvent("recipeOpenedfromDay", bundle)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } catch (e: Exception) {
                    }
                }
            })

            // A top-bar tap opens the same deep link as the card but logs no analytics, then
            // rebinds this row.
            holder.topBarLayout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    try {
                        Log.d("imagenameclicked", exercise.code)
                        val intent = Intent(context, MainActivity::class.java)
                        intent.putExtra("deeplinkURL", "cookbook.example/recipe/" + exercise.code)
                        intent.putExtra("tag", "recipe")
                        intent.putExtra("pCount", exercise.PC)
                        intent.putExtra("itemPremium", itemPremium)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                    }
                    // This is the position captured at bind time, not one read again from the
                    // holder.
                    notifyItemChanged(position)
                }
            })

        }
    }

    /**
     * Looks up each child view once at construction. Every field is nullable, so a view missing
     * from the layout leaves its field null and the adapter's ?. calls skip it.
     */
    data class ExerciseViewHolder(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        var expandCollapseIcon : ImageView? = null
        var titleTextView : TextView?= null
        var durationTextView : TextView?= null
        var topBarLayout : View?= null
        var videoPlayer: YouTubePlayerView? = null
        var ketoDietImageView : ImageView? = null
        var youTubePlayer: YouTubePlayer? = null
        var imageNameTextView : TextView?= null
        var carbTextView : TextView?= null
        var calorieTextView : TextView?= null
        var exercisesCardMain : CardView?=null
        /**
         * Passed to startFullScreenActivity together with the video; it starts at 0.
         */
        var currentDuration : Float = 0f
        var fullScreenListener : YouTubePlayerFullScreenListener? = null
        init {
            expandCollapseIcon = rootView.findViewById(R.id.expandCollapseIconImageView)
            titleTextView = rootView.findViewById(R.id.titleTextView)
            durationTextView = rootView.findViewById(R.id.durationTextView)
            topBarLayout = rootView.findViewById(R.id.topBarLayout)
            // This id comes from a different package's R class than the other lookups.
            videoPlayer = rootView.findViewById(meal.planner.calorie.counter.R.id.youtube_player_view)
            ketoDietImageView = rootView.findViewById(R.id.keto_diet_imageview)
            imageNameTextView = rootView.findViewById(R.id.ImageNameTextView)
            carbTextView = rootView.findViewById(R.id.carbTextView)
            calorieTextView = rootView.findViewById(R.id.calorieTextView)
            exercisesCardMain = rootView.findViewById(R.id.exercisesCardMain)
        }

    }
}
