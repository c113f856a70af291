/*
 * Pairs a download count with a success count; neither has a default.
 */
package wee.io.accesscontrol.repository.model

data class DataDownload(
    val dataDownload: Int,
    val dataSuccess: Int
)
