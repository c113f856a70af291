package wee.digital.widget.extension;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's Glide request options (GlideRequests keeps its defaults as one), as Glide's
 * annotation processor makes it for MyGlideApp, without extensions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
