/*
 * Callbacks for completing an upload: a generic error, a failure with a message, or the resulting
 * Upload.
 */
package brigitte.brigitteapp.com.event.contracts.upload_contracts;

import brigitte.brigitteapp.com.model.brigitte.Upload;

public interface UploadDoneContract {

    void onError();

    void onFailureUploadDone(String errorMessage);

    void onSuccessUploadDone(Upload upload);
}
