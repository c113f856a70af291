/*
 * Abstract View base that only forwards its context and XML attributes to View, adding no drawing
 * of its own.
 */
package wee.io.accesscontrol.view.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

abstract public class GraphicOverlay extends View {
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
