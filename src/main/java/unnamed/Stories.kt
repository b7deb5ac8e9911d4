/*
 * One story as Gson reads it: id, name, icon and corner image URLs, border color, and its list of
 * pages.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Stories(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("iconUrl")
    val iconUrl: String,
    @SerializedName("cornerImageUrl")
    val cornerImageUrl: String,
    @SerializedName("borderColor")
    val borderColor: String,
    @SerializedName("pages")
    val pages: List<Pages>
)
