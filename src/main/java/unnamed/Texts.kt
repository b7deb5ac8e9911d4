package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One line of a story page; bold lines are shown larger.
 */
data class Texts(
    @SerializedName("text")
    val text: String?,
    @SerializedName("bold")
    val bold: Boolean
)
