/*
 * Shows stored enroll log records in a dialog. When the view is created, every row from the enroll
 * DAO is handed to the adapter, and the clear override empties that table. The adapter fills four
 * text views per record, each with a label line followed by the value.
 */
package wee.digital.log.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import wee.digital.log.R
import wee.digital.log.data.EnrollItem
import wee.digital.log.data.LogDb
import wee.digital.log.databinding.DialogEnrollItemBinding

class EnrollDialog(activity: FragmentActivity) : BaseDialog(activity) {

    override fun View.onViewCreated() {
        val list = LogDb.instance.enrollDao.all()
        adapter.setList(list)
    }

    override fun onClearClick() {
        // This only deletes the stored rows; the list already given to the adapter is not reset
        // here.
        LogDb.instance.enrollDao.clear()
    }

    override fun adapter(): Adapter<EnrollItem> {
        return object : Adapter<EnrollItem>() {
            override fun View.onBindItem(model: EnrollItem) {
                // Binding looks up the four text views inside this row's view, which matches the
                // dialog_enroll_item layout returned below.
                val binding = DialogEnrollItemBinding.bind(this)
                binding.textViewName.text = "Result\n${model.name}"
                binding.textViewSize.text = "Image size\n ${model.requestContentLength}"
                binding.textViewDetect.text = "Detect interval\n${model.detectInterval}"
                binding.textViewEnroll.text = "Request interval\n${model.responseInterval}"
            }

            override fun itemLayoutRes(): Int {
                return R.layout.dialog_enroll_item
            }
        }
    }

}
