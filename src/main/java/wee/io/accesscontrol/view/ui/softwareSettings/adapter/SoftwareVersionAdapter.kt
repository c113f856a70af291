/*
 * Feeds a RecyclerView the list of available software versions and lets the user pick one to
 * migrate to. setSoftwareVersionList replaces the whole list and redraws every row.
 * setCurrentVersion only stores the installed version code, so it affects rows bound after it is
 * called. That code colours the matching row blue and makes it unpickable. A tap on any other
 * version passes it to migrateListener.
 */
package wee.io.accesscontrol.view.ui.softwareSettings.adapter

import android.annotation.SuppressLint
import android.view.View

import androidx.core.content.ContextCompat

import wee.dev.testkeyboard.R
import wee.io.accesscontrol.base.BaseRecyclerAdapter
import wee.io.accesscontrol.databinding.ItemSoftwareVersionBinding
import wee.io.accesscontrol.repository.dto.SoftwareVersionDTOResp

@SuppressLint("NotifyDataSetChanged")
class SoftwareVersionAdapter : BaseRecyclerAdapter<SoftwareVersionDTOResp>() {

    private var currentVersionCode: Int? = null
    private var softwareVersionList: List<SoftwareVersionDTOResp> = arrayListOf()
    /**
     * Defaults to a no-op, so taps do nothing until a caller assigns it.
     */
    var migrateListener: (softwareVersion: SoftwareVersionDTOResp) -> Unit = {}

    override fun layoutResource(model: SoftwareVersionDTOResp, position: Int): Int {
        return R.layout.item_software_version
    }

    override fun getSize(): Int = softwareVersionList.size

    override fun getItemCount(): Int {
        return getSize()
    }

    override fun get(position: Int): SoftwareVersionDTOResp = softwareVersionList[position]

    override fun View.onBindModel(model: SoftwareVersionDTOResp, position: Int, layout: Int) {
        val vb = ItemSoftwareVersionBinding.bind(this)

        vb.textviewItemSoftwareVersionVersion.text = model.verName
        vb.textviewItemSoftwareVersionDate.text = model.updateTime

        // Hides the divider under the last row; with 3 items, position 2 gets no line.
        if(position == softwareVersionList.size -1) vb.itemLine.visibility = View.INVISIBLE

        // Codes match only when they are equal after toInt(); current 12 with verCode "12" turns
        // blue, and while no current version is set, rows with a null verCode also match.
        val color = if(currentVersionCode == model.verCode?.toInt()) R.color.blueSea else R.color.black
        vb.textviewItemSoftwareVersionVersion.setTextColor(ContextCompat.getColor(context, color))

        // The handler gets the item from the base adapter and ignores taps on the current version.
        setItemClick { softwareVersionDTOResp: SoftwareVersionDTOResp, _: Int ->
            with(softwareVersionDTOResp) {
                if(this.verCode?.toInt()!= currentVersionCode) {
                    migrateListener.invoke(this)
                }
            }
        }
    }

    fun setCurrentVersion(version: Int) {
        currentVersionCode = version
    }

    fun setSoftwareVersionList(list: List<SoftwareVersionDTOResp>) {
        softwareVersionList = list
        notifyDataSetChanged()
    }
}
