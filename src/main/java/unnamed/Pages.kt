/*
 * One story page as Gson reads it: its texts, two image URLs, and background and text colors as
 * strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Pages(
    @SerializedName("texts")
    val texts: List<Texts>,
    @SerializedName("topImageUrl")
    val topImageUrl: String,
    @SerializedName("bottomImageUrl")
    val bottomImageUrl: String,
    @SerializedName("backgroundColor")
    val backgroundColor: String,
    @SerializedName("textColor")
    val textColor: String
)
