package brigitte.brigitteapp.com.custom.extlibs;

import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions of the generated Glide API; GlideRequests stores every options object as one.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
