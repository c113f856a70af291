/*
 * Pairs a string-keyed label map with rows of string values.
 */
package wee.io.accesscontrol.repository.model

class MyStream(
    var stream: HashMap<String, String>,
    var values: Array<Array<String>>,
)
