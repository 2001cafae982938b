/*
 * Callbacks for an upload request. The success handler receives an UploadResponse and may throw
 * IOException, which the code invoking it must handle.
 */
package brigitte.brigitteapp.com.event.contracts.upload_contracts;

import brigitte.brigitteapp.com.api.response.uploads.UploadResponse;

import java.io.IOException;

public interface UploadRequestContract {

    void onError();

    void onFailureUploadRequest(String errorMessage);

    void onSuccessUploadRequest(UploadResponse uploadResponse) throws IOException;
}
