package brigitte.brigitteapp.com.custom.extlibs;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import brigitte.brigitteapp.com.controller.AppController;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Rotates the picture 90 degrees, then crops a band whose offsets are scaled from the preview
 * mask.
 */
public class PrescriptionCropTransformation extends BitmapTransformation {
    private static final byte[] ID_BYTES = PrescriptionCropTransformation.class.getName().getBytes(CHARSET);

    /**
     * The preview size and mask offsets that the crop reads, taken when the transformation is made;
     * with the class they name it in Glide's cache keys.
     */
    private final int previewWidth = AppController.getPicturePreviewWidth();
    private final int previewHeight = AppController.getPicturePreviewHeight();
    private final int maskX = AppController.getMaskX();
    private final int maskY = AppController.getMaskY();

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        Bitmap rotatedBitmap = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(),
                toTransform.getHeight(), matrix, true);
        int finalWidth = rotatedBitmap.getWidth();
        int finalHeight = rotatedBitmap.getHeight();
        // The scale is computed in floating point. For example, width 2000, preview 1000 and
        // maskX 50 give x = 2.0 * 50 = 100. The preview width and height must be non-zero.
        int x = (int) (((float) finalWidth / previewWidth) * maskX);
        int y = (int) (((float) finalHeight / previewHeight) * maskY);
        // The same margin x is removed from both sides. For example, 2000 - 200 = 1800, and the
        // height becomes round(1800 / 1.29) = 1395.
        finalWidth = finalWidth - (x*2);
        finalHeight = Math.round((float) finalWidth / 1.29f); // fixed width-to-height ratio of the crop
        // y + finalHeight must not exceed the rotated height, or createBitmap throws
        // IllegalArgumentException.
        return Bitmap.createBitmap(rotatedBitmap, x, y, finalWidth, finalHeight, null, true);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(16).putInt(previewWidth).putInt(previewHeight).putInt(maskX).putInt(maskY).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PrescriptionCropTransformation)) return false;
        PrescriptionCropTransformation other = (PrescriptionCropTransformation) o;
        return previewWidth == other.previewWidth && previewHeight == other.previewHeight
                && maskX == other.maskX && maskY == other.maskY;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{PrescriptionCropTransformation.class.getName().hashCode(), previewWidth, previewHeight, maskX, maskY});
    }
}
