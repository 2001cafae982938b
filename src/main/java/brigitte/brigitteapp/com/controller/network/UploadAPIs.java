/*
 * Handles image uploads in three separate calls: registering an upload with the server, sending
 * the file body to a URL, and marking the upload as done. Nothing in these methods chains the
 * steps. Each one reports to its own contract, and the URL and upload id used by the later calls
 * come from the caller. Each request runs on io, and its callbacks run on the main thread.
 */
package brigitte.brigitteapp.com.controller.network;

import brigitte.brigitteapp.com.api.client.BrigitteApi;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.event.contracts.upload_contracts.AWSUploadContract;
import brigitte.brigitteapp.com.event.contracts.upload_contracts.UploadDoneContract;
import brigitte.brigitteapp.com.event.contracts.upload_contracts.UploadRequestContract;
import brigitte.brigitteapp.com.model.brigitte.Upload;

import java.io.IOException;

import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadAPIs {

    /**
     * The request body comes from Upload.getUploadRequestBody, built from the file name, content
     * type, owner id and owner type.
     */
    public static void uploadRequest(final UploadRequestContract uploadRequestContract, String imageFileName, String imageContentType, Integer ownerId, String ownerType) {
        BrigitteApi.getApis().uploadRequest(
                Upload.getUploadRequestBody(imageFileName, imageContentType, ownerId, ownerType),
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        // The success callback may throw IOException. It is printed and reported
                        // through onError.
                        try {
                            uploadRequestContract.onSuccessUploadRequest(response.body());
                        } catch (IOException e) {
                            e.printStackTrace();
                            uploadRequestContract.onError();
                        }
                    } else {
                        uploadRequestContract.onFailureUploadRequest(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> uploadRequestContract.onError());
    }

    /**
     * This request carries no session headers from AppController. The content type is fixed to
     * image/jpeg; the upload URL comes from the caller.
     */
    public static void uploadToAWS(final AWSUploadContract awsUploadContract, String uploadUrl, RequestBody awsRequestBody) {
        // Both the URL and the request body come from the caller and are passed on unchanged.
        BrigitteApi.getApis().uploadAWSImage(
                "image/jpeg",
                uploadUrl,
                awsRequestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response<Void>>() {
                               // Nothing is done here, because the outcome has already been
                               // reported from onNext or onError.
                               @Override
                               public void onCompleted() {
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // A thrown error, such as a failed connection, reaches the
                                   // contract here rather than through onFailureAWSUpload.
                                   awsUploadContract.onError();
                               }

                               // Success or failure follows the response's HTTP status.
                               @Override
                               public void onNext(Response<Void> voidResponse) {
                                   if (voidResponse.isSuccessful()) awsUploadContract.onSuccessAWSUpload();
                                   else awsUploadContract.onFailureAWSUpload(BrigitteApi.getErrorMessages(voidResponse));
                               }
                           }
                );
    }

    /**
     * The id is a primitive int, so it cannot be null; on success only the upload object inside
     * the body is passed on.
     */
    public static void setAsUploaded(final UploadDoneContract uploadDoneContract, int uploadID) {
        BrigitteApi.getApis().setAsUploaded(
                uploadID,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    // On success the body must be non-null.
                    if(response.isSuccessful()) {
                        uploadDoneContract.onSuccessUploadDone(response.body().getUpload());
                    } else {
                        uploadDoneContract.onFailureUploadDone(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> uploadDoneContract.onError());
    }

}
