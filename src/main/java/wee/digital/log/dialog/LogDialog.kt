/*
 * Lists the log book's api entries in the dialog, one row per request with its response or error.
 */
package wee.digital.log.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import wee.digital.log.LogBook
import wee.digital.log.R
import wee.digital.log.data.LogItem
import wee.digital.log.databinding.DialogApiItemBinding

/** The api requests and responses in the log book, newest first. */
class LogDialog(activity: FragmentActivity) : BaseDialog(activity) {

    override fun View.onViewCreated() {
        // LogBook.instance is oldest first, so reversing puts the latest call on top; it is read
        // fresh on each show and after Clear.
        adapter.setList(LogBook.instance.reversed())
    }

    override fun onClearClick() {
        LogBook.clear()
    }

    override fun adapter(): Adapter<LogItem> {
        return object : Adapter<LogItem>() {
            override fun View.onBindItem(model: LogItem) {
                val binding = DialogApiItemBinding.bind(this)
                binding.textViewTitle.text = "${model.method} ${model.request}"
                binding.textViewRequestTitle.text = "Request"
                binding.textViewRequest.text = model.requestBody
                binding.textViewResponseTitle.text = "Response ${model.code} ${model.message ?: ""}"
                // A recorded error replaces the response body in the row; with neither, the text
                // is empty.
                binding.textViewResponse.text = model.throwable?.toString() ?: model.responseBody
            }

            override fun itemLayoutRes(): Int = R.layout.dialog_api_item
        }
    }
}
