/*
 * Pairs the headers and the body string of an encrypted result.
 */
package wee.io.accesscontrol.repository.model

data class EncryptResultCollect(
    val headers: HashMap<String, String>,
    val body: String
)
