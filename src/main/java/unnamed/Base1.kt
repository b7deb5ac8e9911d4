/*
 * Same JSON shape as Base, but its home is read as Home1.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Base1(
    @SerializedName("version")
    val version: Int,
    @SerializedName("home")
    val home: Home1
)
