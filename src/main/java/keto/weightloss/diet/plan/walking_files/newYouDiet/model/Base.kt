/*
 * Maps a JSON object with a version number and a home holding stories.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet.model

import com.google.gson.annotations.SerializedName
import unnamed.Home

data class Base(
    @SerializedName("version")
    val version: Int,
    @SerializedName("home")
    val home: Home
)
