/*
 * Response model with one audioContent string, empty by default.
 */
package wee.io.accesscontrol.repository.model

data class RespVoiceGoogle (
    val audioContent : String = "",
)
