package brigitte.brigitteapp.com.custom.extlibs;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Subclass of Glide's AppGlideModule with no overrides, so Glide's default configuration applies.
 */
public class BrigitteAppModule extends AppGlideModule {
    // leave this class as such
}
