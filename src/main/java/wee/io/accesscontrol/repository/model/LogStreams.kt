/*
 * Gson model mapping the JSON key streams to a nullable MyStream list.
 */
package wee.io.accesscontrol.repository.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LogStreams(
    @Expose @SerializedName("streams") var streams:List<MyStream>? = null
)
