/*
 * Callbacks for an AWS upload, whose success carries no data.
 */
package brigitte.brigitteapp.com.event.contracts.upload_contracts;

public interface AWSUploadContract {

    void onError();

    void onFailureAWSUpload(String errorMessage);

    void onSuccessAWSUpload();
}
