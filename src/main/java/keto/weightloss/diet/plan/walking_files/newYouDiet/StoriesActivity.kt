/*
 * Shows a sequence of story pages fetched from a server. Each page has a top image, a bottom image
 * and up to three lines of text. storiesFromAPI requests the stories for the category passed in
 * the intent and flattens the pages of every story into parallel lists held in fields. It then
 * shows page 0 and starts the StoriesProgressView with one segment per page. The progress view
 * then calls onNext, onPrev and onComplete, which move the shared counter through the same lists
 * and restyle the texts from the bold flags. Touching the skip or reverse areas pauses the
 * progress, and only a short tap goes on to the click.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import jp.shts.android.storiesprogressview.StoriesProgressView

import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.newYouDiet.model.Base

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Registers itself as the StoriesProgressView listener in onCreate, so segment changes and the end
 * of the last segment arrive in the three listener overrides below.
 */
class StoriesActivity : AppCompatActivity(), StoriesProgressView.StoriesListener {
    private var ivStories: ImageView? = null
    private var ivStoriesTop: ImageView? = null
    private var tvStories: TextView? = null
    private var tvStories2: TextView? = null
    private var tvStories3: TextView? = null
    private var progressbar: ProgressBar? = null
    private var storiesProgressView: StoriesProgressView? = null
    private var ivClose: ImageView? = null
    /**
     * Holds the text color of the most recently parsed page. It is logged and saved to
     * preferences, while the views themselves always get a fixed color.
     */
    private var textColor: String? = null

    /**
     * Set from the JSON read-back of the saved top image list, once for each page with three or
     * more texts.
     */
    private var topList1 = ArrayList<String>()

    /**
     * Index of the page on screen into every page list. It starts at 0; onNext increments it and
     * onPrev decrements it before indexing.
     */
    private var counter = 0
    /**
     * Total number of pages across all stories. It stays null when the response has no pages, and
     * then no segment count is given to the progress view.
     */
    private var count: Int? = null
    /**
     * Time in milliseconds of the last ACTION_DOWN on the skip or reverse area, read back on
     * ACTION_UP.
     */
    var pressTime = 0L
    /**
     * Press length in milliseconds above which a release is consumed by the touch listener instead
     * of counting as a tap.
     */
    var limit = 500L

    /**
     * Each page list gets one entry per page in fetch order, and all of them are read with the
     * same counter index. A page with fewer than three texts (even none) still gets an entry in
     * every text and bold list.
     */
    private var startTextArrayList = arrayListOf<String>()
    /**
     * Holds the string form of the matching text's bold flag, or " " when the page has no such
     * text. Only the exact string "true" picks the bold font.
     */
    private var bold1 = ArrayList<String>()
    private var secondTextArrayList = arrayListOf<String>()
    private var bold2 = ArrayList<String>()
    private var thirdTextArrayList = arrayListOf<String>()
    private var bold3 = ArrayList<String>()

    /**
     * Image URLs in page order across all stories. A page whose URL is null adds nothing here.
     */
    private var topImages = ArrayList<String>()
    private var bottomImages = ArrayList<String>()


    /**
     * Set from the JSON read-back of the saved bottom image list, alongside topList1.
     */
    private var bottomList1 = ArrayList<String>()
    /**
     * The layout must be set before the findViewById calls, which read views from it. The network
     * check decides between fetching at once and offering a retry.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stories)


        tvStories = findViewById(R.id.tvStories)
        tvStories2 = findViewById(R.id.tvStories2)
        tvStories3 = findViewById(R.id.tvStories3)
        ivStories = findViewById(R.id.ivStories)
        progressbar = findViewById(R.id.progressbar)
        ivStoriesTop = findViewById(R.id.ivStoriesTop)
        storiesProgressView = findViewById(R.id.stories)

        // Makes the first text bold before any page data arrives; the response handler later
        // replaces this typeface.
        tvStories?.setTypeface(tvStories?.typeface, Typeface.BOLD)




        val sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
        // Category sent with the request. When it is null, storiesFromAPI builds no call and
        // nothing is fetched.
        val sharedCategory = intent.getStringExtra("dietData")
        val noConnection = getString(R.string.no_connection)
        val noInternet = getString(R.string.no_internet)
        // With no connection, the dialog's retry button calls storiesFromAPI directly, without
        // checking the network again. Any exception while building or showing the dialog is only
        // logged.
        if (isNetworkConnected()) {
            storiesFromAPI(sharedCategory)
        } else {
            try {
                val adb = AlertDialog.Builder(this)
                val aDialog = adb.create()
                aDialog.setTitle(noConnection)
                aDialog.setMessage(noInternet)
                aDialog.setButton(this.getString(R.string.retry),
                        DialogInterface.OnClickListener { dialog, which ->
                            storiesFromAPI(
                                    sharedCategory
                            )
                        })
                aDialog.show()
            } catch (e: Exception) {
                Log.d("Constants.TAG", "Show Dialog: " + e.message)
            }
        }


        // enqueue returns at once and Retrofit delivers onResponse later on the main thread, so
        // this listener is in place before startStories runs.
        storiesProgressView?.setStoriesListener(this)


        // Reverse and skip each get a click action and the shared touch listener. The click only
        // runs when the touch listener lets the release through. If either view is missing, the
        // null access throws and the empty catch skips the rest of this setup.
        try {

            val reverse = findViewById<View>(R.id.reverse)
            reverse.setOnClickListener { storiesProgressView?.reverse() }
            reverse.setOnTouchListener(onTouchListener)

            val skip = findViewById<View>(R.id.skip)
            skip.setOnClickListener { storiesProgressView?.skip() }
            skip.setOnTouchListener(onTouchListener)

        } catch (_: Exception) {
        }


    }


    /**
     * Called after the last segment finishes; leaves the screen as the back key would.
     */
    override fun onComplete() {
        onBackPressed()
    }


    /**
     * Shows the previous page. counter is decremented inside the first index, so every list below
     * is read at the new value. On the first page it returns with nothing changed.
     */
    override fun onPrev() {

        try {
            if (counter - 1 < 0) return
            tvStories?.text = startTextArrayList[--counter]
            tvStories2?.text = secondTextArrayList[counter]
            tvStories3?.text = thirdTextArrayList[counter]


            // Both images are read from their lists at the same index as the texts.
            ivStories?.let {
                Glide.with(this)
                    .load(bottomImages[counter])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(GlideSingleton.getInstance().options)
                    .centerCrop()
                    .into(it)
            }

            ivStoriesTop?.let {
                Glide.with(this)
                    .load(topImages[counter])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(GlideSingleton.getInstance().options)
                    .centerCrop()
                    .into(it)
            }

            // Language comes from the preferences file named after the package, and a missing
            // entry counts as "en". English uses 30 sp for bold text and 23 sp otherwise; any
            // other language uses 28 sp and 20 sp.
            val lang = getSharedPreferences(packageName, Context.MODE_PRIVATE)
            val language = lang.getString("lang", "en")
            if (language == "en") {
                // Each text view is styled on its own. The string "true" picks googlesans;
                // anything else, including the " " placeholder, picks googlesans_medium.
                if (bold1.get(counter).equals("true")) {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 30f

                } else {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories?.textSize = 23f
                }
                if (bold2.get(counter).equals("true")) {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 30f
                } else {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 23f
                }
                if (bold3.get(counter).equals("true")) {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 30f
                } else {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 23f
                }


            } else {
                if (bold1.get(counter).equals("true")) {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 28f
                } else {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories?.textSize = 20f
                }
                if (bold2.get(counter).equals("true")) {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 28f
                } else {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 20f
                }
                if (bold3.get(counter).equals("true")) {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 28f
                } else {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 20f
                }
            }


            // All three views get the same fixed color on every page, whatever textColor the
            // server sent.
            tvStories?.setTextColor(Color.parseColor("#364e5f"))
            tvStories3?.setTextColor(Color.parseColor("#364e5f"))
            tvStories2?.setTextColor(Color.parseColor("#364e5f"))
        } catch (_: Exception) {
        }
    }

    /**
     * Called when the progress view moves to the next segment. counter is incremented inside the
     * first index before any list is read. An index past the end of a list throws, and the empty
     * catch leaves the view as it was.
     */
    override fun onNext() {


        try {
            tvStories?.text = startTextArrayList[++counter]
            tvStories2?.text = secondTextArrayList[counter]
            tvStories3?.text = thirdTextArrayList[counter]


            ivStories?.let {
                Glide.with(this)
                    .load(bottomImages[counter])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(GlideSingleton.getInstance().options)
                    .centerCrop()
                    .into(it)
            }

            ivStoriesTop?.let {
                Glide.with(this)
                    .load(topImages[counter])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(GlideSingleton.getInstance().options)
                    .centerCrop()
                    .into(it)
            }

            // Same language, font and size rules as onPrev, applied at the new counter.
            val lang = getSharedPreferences(packageName, Context.MODE_PRIVATE)
            val language = lang.getString("lang", "en")
            if (language == "en") {
                if (bold1.get(counter).equals("true")) {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 30f

                } else {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories?.textSize = 23f
                }
                if (bold2.get(counter).equals("true")) {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 30f
                } else {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 23f
                }
                if (bold3.get(counter).equals("true")) {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 30f
                } else {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 23f
                }


            } else {
                if (bold1.get(counter).equals("true")) {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 28f
                } else {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories?.textSize = 20f
                }
                if (bold2.get(counter).equals("true")) {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 28f
                } else {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 20f
                }
                if (bold3.get(counter).equals("true")) {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 28f
                } else {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 20f
                }
            }

            tvStories?.setTextColor(Color.parseColor("#364e5f"))
            tvStories3?.setTextColor(Color.parseColor("#364e5f"))
            tvStories2?.setTextColor(Color.parseColor("#364e5f"))
        } catch (_: Exception) {
        }
    }


    /**
     * Destroys the progress view before the activity itself. This needs the view found in
     * onCreate, since !! throws on null.
     */
    override fun onDestroy() {
        storiesProgressView!!.destroy()
        super.onDestroy()
    }


    /**
     * Shows the progress bar and requests the stories, then fills the page lists in the callback.
     * The lists and count are appended to without being cleared, so each call adds its pages after
     * any already held.
     */
    private fun storiesFromAPI(sharedCategory: String?) {
        // Root layout; its background is set from the saved page color once the data arrives.
        var parent: ConstraintLayout? = findViewById(R.id.parent)

        progressbar?.visibility = View.VISIBLE

        val sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)

        // The plan sent to the server is the saved currentDataPlan when that is non-empty, and the
        // package name otherwise.
        var currentDataPlan = packageName


        if (sharedPreferences.getString("currentDataPlan", "") != "") {
            currentDataPlan = sharedPreferences.getString("currentDataPlan", "")
        }
        val lang = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        val language = lang.getString("lang", "en")


        // No call is built when the category is null or the Retrofit instance is null, and then
        // nothing is enqueued.
        val call: Call<Base>? =
            sharedCategory?.let {
                APIInterface.retrofit?.create(APIs.Story::class.java)?.getStories(
                    it,
                    "story",
                    currentDataPlan,
                    language!!
                )
            }

        call?.enqueue(object : Callback<Base> {
            override fun onResponse(call: Call<Base>, response: Response<Base>) {
                // Pages are walked story by story, so index k in every list is the k-th page
                // overall. For example, stories of 3 and 2 pages fill indices 0 to 2 for the first
                // story and 3 to 4 for the second.
                if (response.isSuccessful) {
                    val myResponse = response.body()
                    val stories_count = myResponse?.home?.stories?.size
                    for (i in 0 until stories_count!!) {
                        val pages_count =
                            myResponse?.home?.stories?.get(i)?.pages?.size
                        for (j in 0 until pages_count!!) {

                            // A new editor is made for each page, and each put is applied at once,
                            // so later pages overwrite earlier values under the same keys.
                            val editor =
                                sharedPreferences.edit()

                            myResponse?.home?.stories?.get(i)?.pages?.get(j)?.topImageUrl?.let {
                                topImages.add(
                                    it
                                )
                            }

                            myResponse?.home?.stories?.get(i)?.pages?.get(j)?.bottomImageUrl?.let {
                                bottomImages.add(
                                    it
                                )
                            }

                            // Colors are saved once per page, so after the loop the preferences
                            // hold the last page's values. The background set below uses that one
                            // color for the whole screen.
                            val backgroundColor =
                                myResponse?.home?.stories?.get(i)?.pages?.get(
                                    j
                                )?.backgroundColor


                            textColor = myResponse?.home?.stories?.get(i)?.pages?.get(
                                j
                            )?.textColor

                            Log.d("textColor1", textColor.toString())

                            editor.putString("backgroundColor", backgroundColor).apply()
                            editor.putString("textColor", textColor).apply()



                            // One segment per page of all stories, as the page lists run on
                            // across stories. For example, stories with 3 and 2 pages give 5.
                            count = (count ?: 0) + 1


                            // Stores the page count of the current story. After the loop this
                            // holds the last story's count, not the total kept in the count field;
                            // stories of 3 and 2 pages leave 2 here and 5 in count.
                            editor.putInt("count", pages_count).apply()
                            // Uses non-null access, unlike the safe calls around it, to read how
                            // many texts this page has.
                            val textCount =
                                myResponse!!.home.stories[i].pages[j].texts.size


                            // A page with no texts gets blank entries and one with more than
                            // three shows its first three, so the lists stay in step with the
                            // image URLs added above.
                            if (textCount == 0) {
                                startTextArrayList.add(" ")
                                secondTextArrayList.add(" ")
                                thirdTextArrayList.add(" ")
                                this@StoriesActivity.bold1.add(" ")
                                this@StoriesActivity.bold2.add(" ")
                                this@StoriesActivity.bold3.add(" ")
                            }

                            // One text: its value and flag fill the first slot, and the second and
                            // third slots get the " " placeholder.
                            if (textCount == 1) {
                                val startText =
                                    myResponse.home.stories?.get(i)?.pages?.get(
                                        j
                                    )?.texts?.get(0)?.text

                                val bold1 =
                                    myResponse.home.stories?.get(i)?.pages?.get(
                                        j
                                    )?.texts?.get(0)?.bold.toString()

                                if (startText != null) {
                                    startTextArrayList.add(startText)
                                }

                                secondTextArrayList.add(" ")
                                thirdTextArrayList.add(" ")

                                this@StoriesActivity.bold1.add(bold1)
                                this@StoriesActivity.bold2.add(" ")
                                this@StoriesActivity.bold3.add(" ")

                            }

                            // Two texts fill the first two slots, and only the third slot gets the
                            // placeholder.
                            if (textCount == 2) {
                                val startText =
                                    myResponse?.home?.stories?.get(i)?.pages?.get(
                                        j
                                    )?.texts?.get(0)?.text

                                val secondText =
                                    myResponse?.home?.stories?.get(i)?.pages?.get(
                                        j
                                    )?.texts?.get(1)?.text

                                val bold1 =
                                    myResponse?.home?.stories?.get(i)?.pages?.get(
                                        j
                                    )?.texts?.get(0)?.bold.toString()
                                val bold2 =
                                    myResponse?.home?.stories?.get(i)?.pages?.get(
                                        j
                                    )?.texts?.get(1)?.bold.toString()

                                if (startText != null) {
                                    startTextArrayList.add(startText)
                                }

                                if (secondText != null) {
                                    secondTextArrayList.add(secondText)
                                }
                                thirdTextArrayList.add(" ")

                                this@StoriesActivity.bold1.add(bold1)
                                this@StoriesActivity.bold2.add(bold2)
                                this@StoriesActivity.bold3.add(" ")


                            }
                            // Only the first three texts are read; any beyond the third are not
                            // shown.
                            if (textCount >= 3) {
                                val startText =
                                    myResponse?.home?.stories?.get(i)?.pages?.get(
                                        j
                                    )?.texts?.get(0)?.text

                                val secondText =
                                    myResponse?.home?.stories?.get(i)?.pages?.get(
                                        j
                                    )?.texts?.get(1)?.text

                                val thirdText =
                                    myResponse?.home?.stories?.get(i)?.pages?.get(
                                        j
                                    )?.texts?.get(2)?.text

                                val bold1 =
                                    myResponse?.home?.stories?.get(i)?.pages?.get(
                                        j
                                    )?.texts?.get(0)?.bold.toString()
                                val bold2 =
                                    myResponse?.home?.stories?.get(i)?.pages?.get(
                                        j
                                    )?.texts?.get(1)?.bold.toString()
                                val bold3 =
                                    myResponse?.home?.stories?.get(i)?.pages?.get(
                                        j
                                    )?.texts?.get(2)?.bold.toString()

                                if (startText != null) {
                                    startTextArrayList.add(startText)
                                }

                                if (secondText != null) {
                                    secondTextArrayList.add(secondText)
                                }
                                if (thirdText != null) {
                                    thirdTextArrayList.add(thirdText)
                                }

                                this@StoriesActivity.bold1.add(bold1)
                                this@StoriesActivity.bold2.add(bold2)
                                this@StoriesActivity.bold3.add(bold3)


                                // This write and read-back of the image lists runs only for pages
                                // with three or more texts.
                                val gson = Gson()
                                // Serializes both image lists, as they stand so far, to JSON under
                                // bottomImages and topImages. apply updates the in-memory
                                // preferences at once, so the read-back just below sees what was
                                // written.
                                val json = gson.toJson(bottomImages)
                                editor.putString(
                                    "bottomImages",
                                    json
                                )
                                    .apply()
                                editor.putString(
                                    "topImages",
                                    gson.toJson(
                                        topImages
                                    )
                                ).apply()

                                val json1 =
                                    sharedPreferences.getString(
                                        "topImages",
                                        ""
                                    )
                                val json2 =
                                    sharedPreferences.getString(
                                        "bottomImages",
                                        ""
                                    )

                                // The TypeToken subclass carries the generic list type that Gson
                                // needs to rebuild an ArrayList of strings from JSON.
                                val type: Type =
                                    object : TypeToken<ArrayList<String?>?>() {}.type
                                topList1 = gson.fromJson(json1, type)
                                bottomList1 = gson.fromJson(json2, type)


                            }
                        }

                    }
                }

                // Runs whether or not the response was successful. The progress bar is hidden
                // first, so it is hidden even when an empty list makes the index-0 reads below
                // throw and the catch skip the rest.
                try {
                    progressbar?.visibility = View.GONE
                    Log.d("textColor1", textColor.toString())
                    tvStories?.setTextColor(Color.parseColor("#364e5f"))
                    tvStories3?.setTextColor(Color.parseColor("#364e5f"))
                    tvStories2?.setTextColor(Color.parseColor("#364e5f"))


                    // Page 0 is shown here directly, because onNext is only called when the
                    // progress moves on.
                    tvStories?.text = startTextArrayList[0]
                    tvStories2?.text = secondTextArrayList[0]
                    tvStories3?.text = thirdTextArrayList[0]



                    // Every URL is requested into the same view in turn. The index-0 requests
                    // below are issued last, so the first page's images are the ones left showing.
                    for (i in bottomImages.indices) {
                        ivStories?.let {
                            Glide.with(applicationContext)
                                .load(bottomImages[i])
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(GlideSingleton.getInstance().options)
                                .centerCrop()
                                .into(it)
                        }
                    }
                    for (i in topImages.indices) {
                        ivStoriesTop?.let {
                            Glide.with(applicationContext)
                                .load(topImages[i])
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(GlideSingleton.getInstance().options)
                                .centerCrop()
                                .into(it)
                        }
                    }

                    ivStories?.let {
                        Glide.with(applicationContext)
                            .load(bottomImages[0])
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .apply(GlideSingleton.getInstance().options)
                            .centerCrop()
                            .into(it)
                    }

                    ivStoriesTop?.let {
                        Glide.with(applicationContext)
                            .load(topImages[0])
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .apply(GlideSingleton.getInstance().options)
                            .centerCrop()
                            .into(it)
                    }


                    // Reads back the color written for the last page of the loop.
                    val backgroundColor = sharedPreferences.getString("backgroundColor", "")

                    // An empty color (none on the last page) keeps the default background, as
                    // parseColor would throw and the catch would skip everything below.
                    if (!backgroundColor.isNullOrEmpty()) parent?.setBackgroundColor(Color.parseColor(backgroundColor))

                    // Sets one 5000 ms segment per page and starts from the first segment.
                    count?.let { storiesProgressView?.setStoriesCount(it) }
                    storiesProgressView?.setStoryDuration(5000)
                    storiesProgressView?.startStories(0)

                    // Same font and size rules as onPrev, here for page 0. The English branch
                    // reads the flags at index 0, and the other branch reads them at counter.
                    if (language == "en") {
                        if (bold1[0].equals("true")) {
                            tvStories?.typeface =
                                applicationContext.let {
                                    ResourcesCompat.getFont(
                                        it,
                                        R.font.googlesans
                                    )
                                }
                            tvStories?.textSize = 30f

                        } else {
                            tvStories?.typeface = applicationContext.let {
                                ResourcesCompat.getFont(
                                    it,
                                    R.font.googlesans_medium
                                )
                            }
                            tvStories?.textSize = 23f
                        }
                        if (bold2[0].equals("true")) {
                            tvStories2?.typeface = applicationContext.let {
                                ResourcesCompat.getFont(
                                    it,
                                    R.font.googlesans
                                )
                            }
                            tvStories2?.textSize = 30f
                        } else {
                            tvStories2?.typeface = applicationContext.let {
                                ResourcesCompat.getFont(
                                    it,
                                    R.font.googlesans_medium
                                )
                            }
                            tvStories2?.textSize = 23f
                        }
                        if (bold3[0].equals("true")) {
                            tvStories3?.typeface = applicationContext.let {
                                ResourcesCompat.getFont(
                                    it,
                                    R.font.googlesans
                                )
                            }
                            tvStories3?.textSize = 30f
                        } else {
                            tvStories3?.typeface = applicationContext.let {
                                ResourcesCompat.getFont(
                                    it,
                                    R.font.googlesans_medium
                                )
                            }
                            tvStories3?.textSize = 23f
                        }

                    } else {
                        if (bold1[counter].equals("true")) {
                            tvStories?.typeface =
                                applicationContext.let {
                                    ResourcesCompat.getFont(
                                        it,
                                        R.font.googlesans
                                    )
                                }
                            tvStories?.textSize = 28f
                        } else {
                            tvStories?.typeface = applicationContext.let {
                                ResourcesCompat.getFont(
                                    it,
                                    R.font.googlesans_medium
                                )
                            }
                            tvStories?.textSize = 20f
                        }
                        if (bold2[counter].equals("true")) {
                            tvStories2?.typeface = applicationContext.let {
                                ResourcesCompat.getFont(
                                    it,
                                    R.font.googlesans
                                )
                            }
                            tvStories2?.textSize = 28f
                        } else {
                            tvStories2?.typeface = applicationContext.let {
                                ResourcesCompat.getFont(
                                    it,
                                    R.font.googlesans_medium
                                )
                            }
                            tvStories2?.textSize = 20f
                        }
                        if (bold3[counter].equals("true")) {
                            tvStories3?.typeface = applicationContext.let {
                                ResourcesCompat.getFont(
                                    it,
                                    R.font.googlesans
                                )
                            }
                            tvStories3?.textSize = 28f
                        } else {
                            tvStories3?.typeface = applicationContext.let {
                                ResourcesCompat.getFont(
                                    it,
                                    R.font.googlesans_medium
                                )
                            }
                            tvStories3?.textSize = 20f
                        }
                    }
                } catch (_: Exception) {
                }
            }

            // A network or parsing failure is only logged; the progress bar stays visible and no
            // segments start.
            override fun onFailure(call: Call<Base>, t: Throwable) {
                Log.d("TAG", t.message.toString())
            }

        })
    }


    /* If app on touch pause story
         on touch up resume story
         else do nothing
         */

    private val onTouchListener = object : View.OnTouchListener {
        // On press, records the time and pauses the progress. Returning false lets the view keep
        // tracking the gesture for a click. On release, resumes and returns true only for presses
        // longer than limit, which consumes the release so no click runs. For example, an 800 ms
        // hold gives 500 < 800, so true and no skip; a 120 ms tap gives false, so the click skips
        // or reverses.
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    pressTime = System.currentTimeMillis()
                    storiesProgressView!!.pause()
                    return false
                }
                MotionEvent.ACTION_UP -> {
                    val now = System.currentTimeMillis()
                    storiesProgressView!!.resume()
                    return limit < now - pressTime
                }
            }
            // Any other action, such as a move or a cancel, is passed on untouched.
            return false
        }
    }


    /* Check whether internet is connected or not */
    private fun isNetworkConnected(): Boolean {
        // Returns true as soon as Wi-Fi, then mobile, then the active network reports connected.
        // It returns false when none does, or when every lookup gives null.
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (ni != null) {
            if (ni.isConnected) {
                return true
            }
        }
        val ni1 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (ni1 != null) {
            if (ni1.isConnected) {
                return true
            }
        }
        val ni2 = cm.activeNetworkInfo
        return ni2 != null && ni2.isConnected
    }
}
