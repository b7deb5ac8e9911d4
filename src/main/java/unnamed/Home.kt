/*
 * Holds the list of stories found under a JSON home object.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Home(
    @SerializedName("stories")
    val stories: List<Stories>
)
