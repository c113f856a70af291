/*
 * A ConstraintLayout inflates a text field with an error label and validates every edit as a relay
 * time. After each change the watcher parses the text as an integer, accepts only 200 to 10000 and
 * switches the field between blue and red with the label hidden or shown.
 * onEditTextProcessingListener is told processing is true at the start of each check and false
 * only when the value is accepted. setText goes through the same watcher, so values set in code
 * are checked as well.
 */
package wee.io.accesscontrol.view.ui.control

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import wee.io.accesscontrol.R
import wee.io.accesscontrol.base.OnEditTextProcessingListener
import wee.io.accesscontrol.databinding.ControlCustomRelayEditTextBinding
import wee.io.accesscontrol.repository.utils.invisible
import wee.io.accesscontrol.repository.utils.visible

@SuppressLint("ResourceType")
class CustomRelayEditTextControl(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    lateinit var vb: ControlCustomRelayEditTextBinding
    var onEditTextProcessingListener: OnEditTextProcessingListener? = null

    /**
     * Returns the raw field text without checking it.
     */
    fun getText(): String {
        return vb.controlCustomRelayEditTextEditText.text.toString()
    }

    /**
     * Fires the text watcher, so the new value is validated and colored at once.
     */
    fun setText(value: String?) {
        vb.controlCustomRelayEditTextEditText.setText(value)
    }

    init {
        initView(context, attrs)
    }

    fun initView(context: Context, attrs: AttributeSet) {
        // Inflates with attachToRoot true, so the layout's views become children of this control.
        vb = ControlCustomRelayEditTextBinding.inflate(LayoutInflater.from(context), this, true)
        onEditTextProcessingListener?.onProcessing(false)
        setOnTextChangedListener()
    }

    private fun setOnTextChangedListener() {
        vb.controlCustomRelayEditTextEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val validRelayTime = checkValidRelayTime(s.toString())
                isValidUI(validRelayTime)
            }
        })
    }

    /**
     * Any result other than true leaves the listener's processing state at true.
     */
    private fun checkValidRelayTime(dataString: String): Boolean {
        onEditTextProcessingListener?.onProcessing(true)
        return if (dataString.isEmpty()) {
            false
        } else {
            // toIntOrNull returns null for non-digits or values outside Int range, such as "abc"
            // or "99999999999", and either gives false.
            val value = dataString.toIntOrNull() ?: return false
            // Inclusive bounds: "199" fails, "200" and "10000" pass, "10001" fails.
            if (value in 200..10000) {
                onEditTextProcessingListener?.onProcessing(false)
                true
            } else {
                false
            }
        }

    }

    /**
     * Valid input gets blue text, a light grey tint and a hidden label; invalid input gets red
     * text, a red tint and a visible label.
     */
    private fun isValidUI(isValid: Boolean) {
        if (isValid) {
            vb.controlCustomRelayEditTextEditText.setTextColor(ContextCompat.getColorStateList(vb.controlCustomRelayEditTextEditText.context, R.color.blue))
            vb.controlCustomRelayEditTextEditText.backgroundTintList =
                ContextCompat.getColorStateList(vb.controlCustomRelayEditTextEditText.context, R.color.light_grey_trans)
            invisible(vb.controlCustomRelayEditTextTextError)
        } else {
            vb.controlCustomRelayEditTextEditText.setTextColor(ContextCompat.getColorStateList(vb.controlCustomRelayEditTextEditText.context, R.color.red))
            vb.controlCustomRelayEditTextEditText.backgroundTintList =
                ContextCompat.getColorStateList(vb.controlCustomRelayEditTextEditText.context, R.color.red)
            visible(vb.controlCustomRelayEditTextTextError)
        }
    }
}
