/*
 * Reads the exercise list and its settings from the intent and hands them, with this activity's
 * lifecycle, to ExercisesAdapter, which fills a vertical list. startFullScreenActivity is public
 * so that callers holding a row's player can ask for a larger view. It builds a new YouTube player
 * tied to this activity's lifecycle, cues the video once the player is ready, and releases the
 * player when the dialog closes.
 */
package keto.weightloss.diet.plan.pack_activity

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.Exercise

/**
 * Lists one day's dishes with ExercisesAdapter. Extras: "exercises" (Exercise.toExerciseArrayString),
 * "loop" and "walkingLength" (int), "itemPremium" (boolean).
 */
class PackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pack)
        // A missing extra becomes an empty string, which parses to an empty list, so the screen
        // shows no rows instead of failing.
        val exercises = Exercise.parseExerciseArrayString(intent.getStringExtra("exercises") ?: "")
        val recyclerView = findViewById<RecyclerView>(R.id.exercisesRecyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        // If the extras are missing, loop and walkingLength default to 0 and itemPremium to false.
        recyclerView.adapter = ExercisesAdapter(this, exercises, lifecycle, intent.getIntExtra("loop", 0),
            intent.getIntExtra("walkingLength", 0), intent.getBooleanExtra("itemPremium", false))
    }

    /**
     * Shows the video in a full-screen dialog whose player cues it at the given second; the row's
     * own player leaves full screen.
     */
    fun startFullScreenActivity(view: YouTubePlayerView?, video: String?, seconds: Float) {
        view?.exitFullScreen()
        val player = YouTubePlayerView(this)
        // Observing the lifecycle makes the player follow the activity's pause and destroy, even
        // while the dialog is still open.
        lifecycle.addObserver(player)
        player.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                // cueVideo loads the video without starting playback, positioned at seconds; a
                // null id becomes an empty string.
                youTubePlayer.cueVideo(video ?: "", seconds)
            }
        })
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(player)
        // Releasing on dismiss frees the player as soon as the dialog closes instead of waiting
        // for the activity to end.
        dialog.setOnDismissListener { player.release() }
        dialog.show()
    }
}
