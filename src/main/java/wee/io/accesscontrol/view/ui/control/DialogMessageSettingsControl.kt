/*
 * Shows a non-cancelable message dialog whose title, description, submit label and password field
 * depend on a type code. Callers set the type with setTypeDialog and the version with
 * setVersionName before the view is created, because onViewCreated reads both once through
 * initView. Submit passes the typed text to submitListener and clears the field. The caller can
 * then call setEditTextError(true), and the error clears as soon as the user types. onStart caches
 * the dialog so that onResume can resize its window.
 */
package wee.io.accesscontrol.view.ui.control

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import wee.dev.testkeyboard.R
import wee.io.accesscontrol.databinding.DialogMessageControlBinding
import wee.io.accesscontrol.repository.utils.gone
import wee.io.accesscontrol.repository.utils.visible

class DialogMessageSettingsControl : DialogFragment() {

     /**
      * Defaults to 0, so a dialog shown without setTypeDialog uses the password variant.
      */
     private  var type: Int? = 0
    private var d: Dialog? = null
    private lateinit var vb: DialogMessageControlBinding
    /**
     * The default does nothing, and submit never dismisses the dialog, so closing or keeping it
     * open on a wrong password is up to the listener.
     */
    var submitListener: (pass: String) -> Unit = {}
     /**
      * Only type 7 formats this into its title and description, and it stays empty unless
      * setVersionName runs before the view is created.
      */
     private var versionName = ""
    fun setTypeDialog(typeKey: Int) {
        this.type = typeKey

    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        vb = DialogMessageControlBinding.inflate(layoutInflater)


        return vb.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // With this, back presses and outside taps do not close the dialog, so the cancel button
        // is the only way out from inside the dialog.
        setCancelable(false)
        initView()

        vb.buttonDialogMessageCancel.setOnClickListener { dismiss() }
        vb.buttonDialogMessageSubmit.setOnClickListener {
            val pass = vb.edittextDialogMessagePassword.text.toString()
            submitListener(pass)
            // The listener has already read the text by this point. This reset removes characters
            // without adding any, so onTextChanged sees count 0 and leaves any error that the
            // listener set.
            vb.edittextDialogMessagePassword.setText("")
        }
        vb.edittextDialogMessagePassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count is the number of characters just inserted, so deletions keep the error
                // visible and typing or pasting clears it.
                if (count > 0) {
                    setEditTextError(false)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

    }

    /**
     * This needs an attached fragment and an inflated binding, because both requireContext and vb
     * fail otherwise.
     */
    fun setEditTextError(b: Boolean) {
        if (b) {
            vb.lineDialogMessage.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.errorColor))
            vb.dialogMessageTextError.setText("Wrong password")
        } else {
            vb.lineDialogMessage.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.borderLineColor))
            vb.dialogMessageTextError.setText("")
        }
    }

    // Dialog type codes: 0, 1, 2, 6 and 7; any other type leaves the layout untouched
    fun initView() {
        if (type == 0) {
            initTypeDialog(type!!, resources.getString(R.string.forget_password_dialog_warning_title), resources.getString(R.string.dialog_warning_description), resources.getString(R.string.dialog_warning_button))
        } else if (type == 1) {
            initTypeDialog(type!!, resources.getString(R.string.confirm_pass_show_pass_dialog_title), resources.getString(R.string.confirm_pass_dialog_description), resources.getString(R.string.dialog_confirm_button))
        } else if (type == 2) {
            initTypeDialog(type!!, resources.getString(R.string.confirm_pass_show_pass_dialog_title), resources.getString(R.string.confirm_reset_api_dialog_description), resources.getString(R.string.dialog_confirm_reset_api_button))
        } else if (type == 6) {
            initTypeDialog(type!!, resources.getString(R.string.add_tag_dialog_title), resources.getString(R.string.add_tag_dialog_description), resources.getString(R.string.dialog_write_button))
        } else if (type == 7) {
            initTypeDialog(type!!, resources.getString(R.string.about_dialog_title, versionName), resources.getString(R.string.about_dialog_description, versionName), resources.getString(R.string.dialog_about_button))
        }


    }

    fun setVersionName(v: String) {
        versionName = v
    }

    /**
     * Both branches set the same three texts. Only type 0 shows the password field and its
     * underline, and every other type hides them.
     */
    fun initTypeDialog(type: Int, title: String, des: String, buttonText: String) {
        if (type == 0) {
            visible(vb.edittextDialogMessagePassword, vb.lineDialogMessage)
            vb.textviewDialogMessageTitle.text = title
            vb.textviewDialogMessageDiscription.text = des
            vb.buttonDialogMessageSubmit.text = buttonText
        } else {
            gone(vb.edittextDialogMessagePassword, vb.lineDialogMessage)
            vb.textviewDialogMessageTitle.text = title
            vb.textviewDialogMessageDiscription.text = des
            vb.buttonDialogMessageSubmit.text = buttonText
        }
    }

    override fun onStart() {
        super.onStart()

        // onResume resizes this dialog, and before onStart it may not exist yet.
        d = dialog

    }

    override fun onResume() {
        super.onResume()

        if (d != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            // The dimension resolves to pixels and toInt truncates the fraction, so a value like
            // 560.7 becomes 560.
            val height = resources.getDimension(R.dimen._280sdp).toInt()
            d!!.window?.setLayout(width, height)
        }

    }



}
