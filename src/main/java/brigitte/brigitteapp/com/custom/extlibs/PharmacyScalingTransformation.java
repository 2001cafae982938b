/*
 * A Glide bitmap transformation whose transform step returns null without using the pool, bitmap
 * or target size, and whose cache-key step writes nothing to the digest.
 */
package brigitte.brigitteapp.com.custom.extlibs;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class PharmacyScalingTransformation extends BitmapTransformation {
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // nothing to do here
        return null;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // do nothing
    }
}
