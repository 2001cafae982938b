/*
 * Listener for image events: one receives a captured image File, and the other takes no arguments.
 */
package brigitte.brigitteapp.com.event.ui;

import java.io.File;

public interface OnImageAction {

    void onImageCaptured(File image);

    void onImageShow();
}
