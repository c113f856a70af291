/*
 * A ConstraintLayout inflates a text field and an error label, cleans what the user types and
 * checks it: 3 to 30 characters and none of the punctuation in checkSpecialCharacter. The text
 * watcher rewrites the field with leading spaces trimmed and double spaces collapsed, stores the
 * result in beforeData, then runs the three checks and hands the flags to processInput.
 * processInput recolors the field, toggles the label and tells onEditTextProcessingListener
 * whether input is still pending. The focus listener and setInvalidStatus share beforeData and
 * isEditTextProcessing, so a value pushed in or left invalid shows again when focus returns or
 * leaves.
 */
package wee.io.accesscontrol.view.ui.control

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import wee.io.accesscontrol.R
import wee.io.accesscontrol.base.OnEditTextProcessingListener
import wee.io.accesscontrol.databinding.ControlCustomEditTextBinding

class CustomEditTextControlV2(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    lateinit var vb: ControlCustomEditTextBinding
    private var mRootView: View? = null
    private val validTextColor = context.getColor(R.color.blue)
    /**
     * Holds a color resource id rather than a resolved color, since updateUI passes it to
     * getColorStateList; the same applies to invalidBackgroundColor.
     */
    private val validBackgroundColor = R.color.light_grey
    private val defaultHintColor = context.getColor(R.color.light_grey_trans)
    private val invalidTextColor = context.getColor(R.color.red)
    private val invalidBackgroundColor = R.color.red
    private val enterDataStr = this.resources.getString(R.string.enter_data)
    private val emptyErrorStr = this.resources.getString(R.string.enter_value_here)
    private var hintColor = defaultHintColor
    private var textColor = validTextColor
    private var hintText = enterDataStr
    private var backgroundColors = validBackgroundColor
    var onEditTextProcessingListener: OnEditTextProcessingListener? = null

    private var isShowing: Boolean = false
    private var isProcessing: Boolean = false
    private var isTrim: Boolean = false
    private var invalidStatus: Boolean = false
    /**
     * Last cleaned text; written by the watcher, setInvalidStatus and focus loss, and written back
     * into the field on focus gain.
     */
    private var beforeData: String? = null
    /**
     * Set when the raw text begins with a space, so the next check treats the cleaned text as
     * non-empty; processInput consumes it after a length failure.
     */
    private var haveSpecialCharacter: Boolean? = null
    private var validLength: Boolean? = null
    private var isEmptyString: Boolean? = null
    private var isEditTextProcessing: Boolean = false

    init {
        if (mRootView == null) {
            vb = ControlCustomEditTextBinding.inflate(LayoutInflater.from(context), this, true)
            mRootView = vb.root
            updateUI()
            setFocusChangedListener()
            setOnTextChangedListener()
            onEditTextProcessingListener?.onProcessing(false)
        }
    }

    /**
     * Validates dataString and shows the result when invalidStatus is true, otherwise only
     * restores the normal look. The field text is not changed here; dataString reaches it on the
     * next focus gain.
     */
    fun setInvalidStatus(invalidStatus: Boolean, dataString: String, completeFunc: Runnable?) {
        isProcessing = true
        this.invalidStatus = invalidStatus
        this.beforeData = dataString
        this.haveSpecialCharacter = checkSpecialCharacter(this.beforeData!!)
        this.validLength = checkValidLength(this.beforeData!!)
        this.isEmptyString = checkEmpty(this.beforeData!!)
        if (invalidStatus) {
            processInput(this.validLength!!, this.haveSpecialCharacter!!, this.isEmptyString!!)
        } else {
            resetUI()
        }
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one; completeFunc runs 500 ms later.
        Handler().postDelayed({
            isProcessing = false
            completeFunc?.run()
        }, 500)
    }

    /**
     * Also undoes setErrorUI and the red empty hint, because hintColor and textColor keep their
     * default values.
     */
    private fun updateUI() {
        vb.controlCustomEditTextEditText.setHintTextColor(hintColor)
        vb.controlCustomEditTextEditText.setHint(hintText)
        vb.controlCustomEditTextEditText.setTextColor(textColor)
        vb.controlCustomEditTextEditText.backgroundTintList =
            ContextCompat.getColorStateList(vb.controlCustomEditTextEditText.context, backgroundColors)
    }

    private fun resetUI() {
        hintText = enterDataStr
        backgroundColors = validBackgroundColor
        updateUI()
    }

    private fun setErrorUI() {
        vb.controlCustomEditTextEditText.setTextColor(invalidTextColor)
        vb.controlCustomEditTextEditText.backgroundTintList =
            ContextCompat.getColorStateList(vb.controlCustomEditTextEditText.context, invalidBackgroundColor)
    }

    private fun setFocusChangedListener() {
        vb.controlCustomEditTextEditText.setOnFocusChangeListener { view, b ->
            if (b) {
                // Restores the stored text and puts the cursor at its end.
                if (beforeData != null) {
                    vb.controlCustomEditTextEditText.setText(beforeData)
                    vb.controlCustomEditTextEditText.setSelection(beforeData!!.length)
                }
            } else {
                beforeData = vb.controlCustomEditTextEditText.text.toString()
                if (beforeData != null) {
                    // A blank field on focus loss clears the pending state and the stored text.
                    if (beforeData!!.isBlank()) {
                        isEditTextProcessing = false
                        beforeData = null
                        resetUI()
                    }
                    // isEditTextProcessing stays true after each edit until processInput accepts
                    // the input, so leaving a field that failed keeps the error colors.
                    if (isEditTextProcessing) {
                        setErrorUI()
                    } else {
                        resetUI()
                    }
                } else {
                    resetUI()
                }

            }
        }
    }

    private fun setOnTextChangedListener() {

        vb.controlCustomEditTextEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only one pass of replace is done, but setText below fires this method again, so
                // "a   b" becomes "a  b" and then "a b".
                beforeData =
                    vb.controlCustomEditTextEditText.text.toString().trimStart().replace("  ", " ")
                if (s.toString().isNotEmpty()) {
                    if (s!![0].toString().contains(" ")) {
                        isTrim = true
                    }
                }

                // Writes back only when cleaning changed something; once the text is already
                // clean, the repeated callback stops here.
                if (s.toString() != beforeData) {
                    vb.controlCustomEditTextEditText.setText(beforeData)
                    vb.controlCustomEditTextEditText.setSelection(beforeData!!.length)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Marks input as pending until processInput accepts it.
                isEditTextProcessing = true
                haveSpecialCharacter =
                    checkSpecialCharacter(beforeData!!)
                isEmptyString =
                    if (isTrim) false else checkEmpty(
                        beforeData!!
                    )
                // Empty text counts as a bad length, which sends processInput into its empty-field
                // branch.
                validLength = if (isEmptyString!!) false else checkValidLength(
                    beforeData!!
                )
                processInput(
                    validLength!!,
                    haveSpecialCharacter!!,
                    isEmptyString!!
                )
            }
        })
    }


    private fun processInput(
        mIsValidLength: Boolean,
        mHaveSpecialChar: Boolean,
        mIsEmpty: Boolean,
    ) {
        onEditTextProcessingListener?.onProcessing(true)

        // A bad length is shown first, then a special character.
        if (!mIsValidLength) {
            // Returns without touching the UI while isShowing is set.
            if (isShowing) {
                return
            }
            setErrorUI()
            showErrorMessage()
            // For empty input the label is hidden again and the red hint replaces it.
            if (mIsEmpty) {
                hideErrorMessage()
                vb.controlCustomEditTextEditText.setHint(emptyErrorStr)
                vb.controlCustomEditTextEditText.setHintTextColor(invalidTextColor)
            } else if (isTrim) {
                isTrim = false
                hideErrorMessage()
                resetUI()
            }
        } else if (!mHaveSpecialChar) {
            resetUI()
            hideErrorMessage()
            isShowing = false
            isEditTextProcessing = false
            onEditTextProcessingListener?.onProcessing(false)
        } else {
            if (mHaveSpecialChar) {
                if (isShowing) {
                    return
                }
                setErrorUI()
                showErrorMessage()
            } else if (!mHaveSpecialChar) {
                resetUI()
                hideErrorMessage()
                isShowing = false
                isEditTextProcessing = false
                onEditTextProcessingListener?.onProcessing(false)
            }
        }
    }

    private fun checkSpecialCharacter(dataString: String): Boolean {
        // A single character class, so one listed symbol anywhere matches: "a.b" is true and "a b"
        // is false.
        val pattern = "[-/@#!*\$%^&.'_+={}()]+"
        val regex = Regex(pattern)
        return regex.containsMatchIn(dataString)
    }

    private fun checkValidLength(dataString: String): Boolean {
        // Inclusive range on the cleaned text: "ab" fails, 30 characters pass, 31 fail.
        return dataString.length in 3..30
    }

    private fun checkEmpty(dataString: String): Boolean {
        return if (dataString.isEmpty()) {
            // Clearing the field fires the text watcher again.
            vb.controlCustomEditTextEditText.text.clear()
            true
        } else {
            false
        }
    }

    private fun showErrorMessage() {
        vb.controlCustomEditTextTextError.visibility = View.VISIBLE
    }

    private fun hideErrorMessage() {
        vb.controlCustomEditTextTextError.visibility = View.GONE
    }

    fun getValue(): String {
        // Returns the field's current text, which the watcher has already cleaned.
        return vb.controlCustomEditTextEditText.text.toString()
    }
}
