/*
 * Loads images with Glide into hand-built targets that hide a progress bar and fill an ImageView,
 * converts bitmaps to JPEG bytes, and draws CODE_39 barcodes. Byte-array loads go through the crop
 * transformation. On success they also leave the bitmap and its JPEG bytes in AppController, so
 * later code can read the processed picture from there rather than from the view. Both targets ask
 * Glide for the original size, so images are decoded at full resolution instead of being scaled to
 * the view. Barcode drawing returns null rather than throwing when the content cannot be encoded.
 */
package brigitte.brigitteapp.com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.custom.extlibs.GlideApp;
import brigitte.brigitteapp.com.custom.extlibs.PrescriptionCropTransformation;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
    public static void loadBitmapFromStream(Context context, byte[] input, ImageView imageTarget, ProgressBar imageProgress) {
        // An anonymous target is used rather than into(imageTarget) so the progress bar can be
        // hidden and the result stored once ready. No failure callback is overridden, so on a load
        // error the progress bar stays visible.
        Target<Bitmap> target = new BaseTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageProgress.setVisibility(View.INVISIBLE);
                imageTarget.setImageBitmap(resource);
                AppController.setCroppedBitmap(resource);
                AppController.setTmpPicture(getByteStreamFromBitmap(resource));
            }

            @Override
            public void getSize(@NonNull SizeReadyCallback cb) {
                // Answering synchronously with SIZE_ORIGINAL starts the load at once; because no
                // callback is kept waiting, removeCallback has nothing to remove.
                cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            }

            @Override
            public void removeCallback(@NonNull SizeReadyCallback cb) {

            }
        };
        GlideApp.with(context)
                .asBitmap()
                .load(input)
                .transform(new PrescriptionCropTransformation())
                .into(target);
    }

    public static void loadPharmacyImage(Context context, ImageView imageTarget, ProgressBar imageProgress, String url) {
        Target<Bitmap> target = new BaseTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageProgress.setVisibility(View.INVISIBLE);
                imageTarget.setImageBitmap(resource);
            }

            @Override
            public void getSize(@NonNull SizeReadyCallback cb) {
                cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            }

            @Override
            public void removeCallback(@NonNull SizeReadyCallback cb) {

            }
        };
        // Unlike the byte-array load, no transformation is applied and nothing is stored in
        // AppController; only the view is updated.
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .into(target);
    }

    public static byte[] getByteStreamFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 keeps compression loss to a minimum; JPEG has no alpha channel, so any
        // transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static Bitmap encodeBarcode(String content, int width, int height) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        BitMatrix bitMatrix = null;
        try {
            // Only these two failures are caught, and either leaves bitMatrix null. The method
            // then returns null, so callers must check for it.
            bitMatrix = multiFormatWriter.encode(content, BarcodeFormat.CODE_39, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException iae) {
            bitMatrix =  null;
        }

        Bitmap bitmap = null;

        if (bitMatrix != null){
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Copies the matrix pixel by pixel over the requested width and height: set modules
            // get the fixed ARGB colour constant and unset ones white. A 300×100 request means
            // 30,000 setPixel calls.
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? 0xFF2DC0CB : Color.WHITE);
                }
            }
        }
        return bitmap;
    }
}
