/*
 * A SurfaceView that shows a live Camera preview and chooses the picture and preview sizes. The
 * constructor that takes a camera registers the view as its own holder callback, and
 * surfaceCreated attaches the preview and starts it. surfaceChanged stops the preview and turns it
 * by 90 degrees. It picks the largest supported picture size and the largest preview size that
 * fits the display metrics, enables continuous focus, stores the preview size in AppController
 * with width and height swapped, and restarts the preview. If the camera rejects the parameters,
 * the supported and selected sizes go to Crashlytics and the sizes the camera kept are stored
 * instead.
 */
package brigitte.brigitteapp.com.custom.widgets.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import brigitte.brigitteapp.com.controller.AppController;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

public class PrescriptionSurface extends SurfaceView implements SurfaceHolder.Callback {


    private Camera camera;
    private SurfaceHolder surfaceHolder;

    private DisplayMetrics metrics;

    /**
     * Set by setBestPreviewSize to the chosen preview size in camera orientation, 0 when no size
     * fits, or to the camera's kept size after a rejected setParameters.
     */
    public int previewWidth;
    public int previewHeight;

    /**
     * Leaves camera and metrics unset and registers no holder callback, so the surface callbacks
     * below never run for this instance.
     */
    public PrescriptionSurface(Context context) {
        super(context);
    }

    public PrescriptionSurface(Context context, Camera camera, DisplayMetrics metrics) {
        super(context);

        this.camera = camera;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        this.metrics = metrics;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // The preview is stopped before the orientation and parameters change, and started again
        // at the end.
        camera.stopPreview();

        camera.setDisplayOrientation(90);

        Camera.Parameters parameters = camera.getParameters();

        setHighestPictureSupportedSize(parameters);
        setBestPreviewSize(parameters, metrics);

        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

        // Width and height are swapped because the display is turned 90 degrees, e.g. a 1920x1080
        // preview is stored as 1080 wide and 1920 high.
        AppController.setPicturePreviewWidth(parameters.getPreviewSize().height);
        AppController.setPicturePreviewHeight(parameters.getPreviewSize().width);

        try {
            camera.setParameters(parameters);
        }catch (RuntimeException re){

            String previews = "";
            String pictures = "";
            for(Camera.Size size : parameters.getSupportedPreviewSizes()){
                previews += size.width + "x" + size.height + "\n";
            }
            for(Camera.Size size : parameters.getSupportedPictureSizes()){
                pictures += size.width + "x" + size.height + "\n";
            }

            String sps = "Selected\n" +
                    parameters.getPreviewSize().width + "x" + parameters.getPreviewSize().height + "\n" +
                    parameters.getPictureSize().width + "x" + parameters.getPictureSize().height;

            try {
                Exception e = new Exception(
                        "Previews" + System.lineSeparator() +
                                previews +
                                "Pictures" + System.lineSeparator() +
                                pictures +
                                sps);
                Crashlytics.logException(e);
                // The exception is thrown only to be caught just below, so after the report the
                // method goes on with the camera's current sizes.
                throw e;
            } catch (Exception ec) {
                ec.printStackTrace();
            }

            // The camera keeps the sizes it had, so those are the ones shown and stored.
            Camera.Size applied = camera.getParameters().getPreviewSize();
            previewWidth = applied.width;
            previewHeight = applied.height;
            AppController.setPicturePreviewWidth(applied.height);
            AppController.setPicturePreviewHeight(applied.width);
        }

        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();

    }

    private void setHighestPictureSupportedSize(Camera.Parameters parameters) {
        int width = 0, height = 0;

        for(Camera.Size size : parameters.getSupportedPictureSizes()){
            // A size is taken only if it is at least as wide and as high as the best so far, so
            // list order matters. With 4000x3000 followed by 4608x2592, the first is kept because
            // 2592 is less than 3000. With no sizes, 0x0 is set.
            if(size.width >= width && size.height >= height){
                width = size.width;
                height = size.height;
            }
        }
        parameters.setPictureSize(width, height);
    }

    private void setBestPreviewSize(Camera.Parameters parameters, DisplayMetrics metrics) {
        // Reset so each surfaceChanged starts from 0; if no size fits, 0x0 is passed to
        // setPreviewSize.
        previewHeight = 0; previewWidth = 0;
        for(Camera.Size size : parameters.getSupportedPreviewSizes()){
            // Sizes are compared rotated: camera height against screen width and camera width
            // against screen height. On a 1080x1920 screen, 1920x1080 fits and 2560x1440 does not.
            if(size.height <= metrics.widthPixels && size.width <= metrics.heightPixels) {
                if (size.width >= previewWidth && size.height >= previewHeight) {
                    previewWidth = size.width;
                    previewHeight = size.height;
                }

            }
        }
        parameters.setPreviewSize(previewWidth, previewHeight);

    }

    /**
     * Nothing is done here; the camera is neither stopped nor released by this view.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
