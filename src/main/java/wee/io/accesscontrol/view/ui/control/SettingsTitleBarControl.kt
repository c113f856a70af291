/*
 * A settings-screen header that shows a localized title chosen by an integer key and forwards
 * back-button taps to a caller-supplied listener. The isProcessing flag links the install call and
 * the tap handler, so only one listener install is accepted per tap.
 */
package wee.io.accesscontrol.view.ui.control

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import wee.io.accesscontrol.R
import wee.io.accesscontrol.databinding.ControlSettingsTitleBinding

class SettingsTitleBarControl(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Guard flag shared by setButtonBackActionClick and the click handler it installs.
     */
    var isProcessing = false
    lateinit var vb: ControlSettingsTitleBinding

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        vb = ControlSettingsTitleBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setTitle(titleKey: Int) {
        // Keys outside 0 to 11 match no branch and leave the title blank.
        var textTitle: String = ""

        when(titleKey) {
            0 -> { textTitle = resources.getString(R.string.request_access) }
            1 -> { textTitle =resources.getString(R.string.title_users_info) }
            2 -> { textTitle =resources.getString(R.string.title_bio_db) }
            3 -> { textTitle =resources.getString(R.string.title_identify_verify) }
            4 -> { textTitle =resources.getString(R.string.title_network_wifi) }
            5 -> { textTitle =resources.getString(R.string.title_time_atte) }
            6 -> { textTitle =resources.getString(R.string.title_monitor) }
            7 -> { textTitle =resources.getString(R.string.title_appearance) }
            8 -> { textTitle =resources.getString(R.string.title_advanced) }
            9 -> { textTitle =resources.getString(R.string.title_event) }
            10 -> { textTitle =resources.getString(R.string.title_connect_settings) }
            11 -> { textTitle =resources.getString(R.string.title_cloud_shop) }
        }

        vb.controlSettingsTitleHeaderTitle.text = textTitle
    }

    /**
     * A call made while an earlier listener is still waiting for its first tap returns without
     * changing anything.
     */
    fun setButtonBackActionClick(onClickListener: View.OnClickListener) {
        if (isProcessing) return
        isProcessing = true
        vb.controlSettingsTitleBtnBack.setOnClickListener {
            onClickListener.onClick(it)
            // Clearing the flag only after the listener has run lets the next call to
            // setButtonBackActionClick install a new listener.
            isProcessing = false
        }
    }
}
