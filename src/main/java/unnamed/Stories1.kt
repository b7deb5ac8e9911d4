package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Same fields as Stories, for the Home1 list.
 */
data class Stories1(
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
