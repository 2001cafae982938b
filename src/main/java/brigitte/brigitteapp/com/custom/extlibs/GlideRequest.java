/*
 * Extends Glide's RequestBuilder so that option calls chain on the request itself and keep the
 * GlideRequest type. Each option method first gets a GlideOptions from mutableOptions and applies
 * one setting to it. It then stores the result back into requestOptions and returns this, so
 * several settings can be chained before the request runs.
 */
package brigitte.brigitteapp.com.custom.extlibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * RequestBuilder of the generated Glide API: the request options the app chains are applied to
 * this request's options, kept as GlideOptions.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * When getMutableOptions() already returns a GlideOptions, that object is reused. Otherwise
     * the current requestOptions are copied into a fresh GlideOptions, so earlier settings carry
     * over.
     */
    private GlideOptions mutableOptions() {
        if (getMutableOptions() instanceof GlideOptions) {
            return (GlideOptions) getMutableOptions();
        }
        return (GlideOptions) new GlideOptions().apply(this.requestOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        // The cast narrows the parent's return type, so chaining after load stays on GlideRequest.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerInside() {
        this.requestOptions = mutableOptions().centerInside();
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        this.requestOptions = mutableOptions().diskCacheStrategy(strategy);
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        this.requestOptions = mutableOptions().transform(transformation);
        return this;
    }
}
