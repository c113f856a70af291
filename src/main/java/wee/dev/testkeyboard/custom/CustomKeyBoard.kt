/*
 * Holds negative key codes that mark special keys apart from character codes, a space code, and
 * the input-type enum whose text is shown on the type key.
 */
package wee.dev.testkeyboard.custom

abstract class CustomKeyBoard {
    enum class TYPE_INP(val text: String) { NONE("NONE"), VNI("VNI"), TELEX("TELEX") }

    companion object {
        const val codeDone = -4
        const val codeDelete = -5
        const val code00 = -6
        const val code000 = -7
        const val codeABC = -8
        const val codeSpeech = -9
        const val code123 = -10
        const val codeLeft = -11
        const val codeRight = -12
        const val codeSymbols = -13
        const val codeunderminus = -14
        const val codeVnd = -15
        const val codeShift = -16
        val codeType = -17
        const val space = 32
    }
}
