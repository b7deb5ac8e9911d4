package keto.weightloss.diet.plan.walking_files.newYouDiet

import keto.weightloss.diet.plan.walking_files.newYouDiet.model.Base

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The story console's endpoints.
 */
interface APIs {
    interface Story {
        /** The story named by name (as the page), with its pages. */
        @GET("get-stories-api.php")
        fun getStories(
            @Query("page") name: String,
            @Query("type") type: String,
            @Query("appname") appname: String?,
            @Query("lang") lang: String
        ): Call<Base>
    }
}
