package keto.weightloss.diet.plan.walking_files.newYouDiet

import android.os.Handler
import android.os.Looper

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit client of the story console, with Gson models; callbacks run on the main thread.
 */
object APIInterface {
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("https://api.dietplans.example/story-console/")
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor(Handler(Looper.getMainLooper())::post)
        .build()
}
