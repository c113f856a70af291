/*
 * Copies a list into a new list through a stream.
 */
package wee.digital.library.extension

import java.util.stream.Collectors

fun <T> List<T>.copy(): List<T> = stream().collect(Collectors.toList())
