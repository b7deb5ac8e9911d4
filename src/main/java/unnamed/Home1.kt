/*
 * Same as Home, but each story is read as Stories1.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Home1(
    @SerializedName("stories")
    val stories: List<Stories1>
)
