package wee.digital.library.util

class Logger(string: String) {

    // Shortens long names to keep the log tag within its length limit
    val tag: String = string.let {
        // Names over 23 chars are cut, e.g. a 30-char name becomes its first 22.
        if (it.length <= 23) it
        else it.substring(0, 22)
    }

}
