/*
 * One ad slide: a raw video or a drawable image, plus the controller set when it is bound.
 */
package wee.digital.widget.ui.adv

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes

class AdvItem(@RawRes val videoRes: Int? = null, @DrawableRes val imageRes: Int? = null) {

    var videoInterface: VideoInterface? = null

    val isImage: Boolean
        get() = imageRes != null
}
