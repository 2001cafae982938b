/*
 * Checks two things about the prescription crop transformation. First, that its crop offset scales
 * the mask position by the exact ratio of the picture's width to the preview width. Second, that
 * equality and the disk cache key depend on the preview and mask values. Those values are static
 * settings on AppController. They persist between tests, so each test sets all four before it
 * builds a transformation.
 */
package brigitte.brigitteapp.com.custom.extlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brigitte.brigitteapp.com.controller.AppController;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionCropTransformationTest {

    @Test
    public void cropOffsetUsesTheExactScaleOfPictureToPreview() {
        // The picture is rotated a quarter turn: 1000x1500 becomes 1500 wide, 1.5 times the preview.
        AppController.setPicturePreviewWidth(1000);
        AppController.setPicturePreviewHeight(1000);
        AppController.setMaskX(100.4f);
        AppController.setMaskY(0f);

        // The 1000x1500 bitmap is cropped with a mask offset of 100.4 and a preview width of 1000;
        // the assertions below fix how that offset is scaled.
        Bitmap cropped = new PrescriptionCropTransformation()
                .transform(null, Bitmap.createBitmap(1000, 1500, Bitmap.Config.ARGB_8888), 0, 0);

        // x = 1.5 * 100 = 150 on each side: 1500 - 300.
        assertEquals(1200, cropped.getWidth());
        // An integer scale of 1500 / 1000 = 1 would trim about 100 per side and leave a width near
        // 1300, so 1200 shows the 1.5 scale. The height then follows the width: 1200 / 1.29 is
        // about 930.2, which rounds to 930.
        assertEquals(Math.round(1200 / 1.29f), cropped.getHeight());
    }

    @Test
    public void otherPreviewOrMaskValuesGiveAnotherTransformationAndDiskCacheKey() throws Exception {
        AppController.setPicturePreviewWidth(1000);
        AppController.setPicturePreviewHeight(1000);
        AppController.setMaskX(100f);
        AppController.setMaskY(0f);
        // Both transformations exist when the mask X is 50, so they can only differ if each keeps
        // the values read at its own construction.
        PrescriptionCropTransformation first = new PrescriptionCropTransformation();
        AppController.setMaskX(50f);
        PrescriptionCropTransformation second = new PrescriptionCropTransformation();

        // Both equality and the cache key must differ; an equal key alone would let one cropped
        // result be served for the other settings.
        assertFalse(first.equals(second));
        assertFalse(Arrays.equals(diskCacheKey(first), diskCacheKey(second)));
    }

    /**
     * Feeds the transformation's key into a fresh SHA-256 digest and returns the 32-byte hash, so
     * two keys can be compared with Arrays.equals.
     */
    private static byte[] diskCacheKey(PrescriptionCropTransformation transformation) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        transformation.updateDiskCacheKey(digest);
        return digest.digest();
    }
}
