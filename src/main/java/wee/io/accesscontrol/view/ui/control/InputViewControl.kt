/*
 * A titled text field for settings screens. It inflates a title and an edit text, fills them from
 * the InputViewControl attributes, and exposes the field's content as text. Its click and focus
 * listener overrides attach to the inner views but report this control as the source. Focus on the
 * field drives the selected state, which recolors the title. Setting a click listener turns the
 * field read-only, so the whole control acts as a button.
 */
package wee.io.accesscontrol.view.ui.control

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import wee.io.accesscontrol.R
import wee.io.accesscontrol.databinding.ControlInputtextSettingsLayoutBinding

class InputViewControl(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs) {

    lateinit var vb: ControlInputtextSettingsLayoutBinding

    private var title: String
        get() = vb.controlInputtextSettingsTitle.text as String
        set(value) { vb.controlInputtextSettingsTitle.text = value }

    var text: String
        get() = vb.controlInputtextSettingsTitleEdittext.text.toString()
        set(value) {vb.controlInputtextSettingsTitleEdittext.setText(value)}

    init { initView(context, attrs) }

    private fun initView(context: Context, attrs: AttributeSet) {
        context.theme.obtainStyledAttributes(attrs, R.styleable.InputViewControl, 0, 0).apply {
            vb = ControlInputtextSettingsLayoutBinding.inflate(LayoutInflater.from(context), this@InputViewControl, true)

            // If attribute 2 equals the cfg_passWord_key string, the field masks its input as a
            // password.
            if (getString(2) == this@InputViewControl.resources.getString(R.string.cfg_passWord_key))
                vb.controlInputtextSettingsTitleEdittext.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT

            // Attribute 4 gives the title and attribute 3 gives the hint. A missing attribute
            // returns null, which becomes an empty string.
            title = getString(4) ?: ""
            val hint = getString(3) ?: ""

            vb.controlInputtextSettingsTitle.text = title
            vb.controlInputtextSettingsTitleEdittext.hint = hint

            // This goes through the override below, so it is installed on the edit text. A caller
            // who sets its own focus listener later replaces it, and the title then stops
            // following focus.
            setOnFocusChangeListener { _, hasFocus ->
                isSelected = hasFocus
            }
            recycle()
        }
    }

    fun setEdittextUnderlineAction(action: Boolean) {
        // true tints the field's background with the red selection color, and false tints it with
        // the gray one.
        val backColor = if (action) R.color.color_red_boder_select
        else R.color.color_gray_boder_edittextRes
        DrawableCompat.setTint(vb.controlInputtextSettingsTitleEdittext.background,
            ContextCompat.getColor(context, backColor))
    }

    /**
     * Taps on the title or the field call onClick with this control as the view. The field can no
     * longer take focus, show a cursor or accept typing. Passing null still disables editing but
     * leaves taps with no effect.
     */
    override fun setOnClickListener(onClick: OnClickListener?) {
        vb.controlInputtextSettingsTitle.setOnClickListener {
            if (onClick != null) {
                onClick.onClick(this)
            }
        }
        vb.controlInputtextSettingsTitleEdittext.apply {

            setFocusable(false)
            setCursorVisible(false)
            keyListener = null
            // Resetting to plain text drops the password variation set in initView, so masked
            // content becomes readable.
            inputType = InputType.TYPE_CLASS_TEXT

            setOnClickListener {
                if (onClick != null) {
                    onClick.onClick(this@InputViewControl)
                }
            }
        }
    }

    /**
     * The inner view is swapped for this control before the focus change is forwarded. Passing
     * null leaves a listener in place that does nothing.
     */
    override fun setOnFocusChangeListener(onFocusChange: OnFocusChangeListener?) {
        vb.controlInputtextSettingsTitleEdittext.apply {
            setOnFocusChangeListener { view, isFocus ->
                if (onFocusChange != null) {
                    onFocusChange.onFocusChange(this@InputViewControl, isFocus)
                }

            }
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // A selected control shows the title in color_blue, otherwise in color_hitn.
        val color = if (selected) R.color.color_blue  else R.color.color_hitn
        vb.controlInputtextSettingsTitle.setTextColor(
            ContextCompat.getColor(context, color))
    }
}
