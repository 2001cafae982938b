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

/**
 * Static wrappers for the upload flow: request an upload, send the image to AWS, then mark the
 * upload as done.
 */
public class UploadAPIs {

    /**
     * An unsuccessful HTTP response produces no callback.
     */
    public static void uploadRequest(final UploadRequestContract uploadRequestContract, String imageFileName, String imageContentType, Integer prescriptionId, String deviceUUID) {
        BrigitteApi.getApis().uploadRequest(
                Upload.getUploadRequestBody(imageFileName, imageContentType, prescriptionId, deviceUUID),
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        // The success callback may throw IOException. It is printed and swallowed,
                        // and onError is not called.
                        try {
                            uploadRequestContract.onSuccessUploadRequest(response.body());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, throwable -> {
                    if (throwable instanceof IOException) {
                        uploadRequestContract.onError();
                    }
                });
    }

    /**
     * This request carries no session headers from AppController. One content type is fixed to
     * image/jpeg; the other comes from the caller.
     */
    public static void uploadToAWS(final AWSUploadContract awsUploadContract, String awsImageContentType, RequestBody awsRequestBody) {
        BrigitteApi.getApis().uploadAWSImage(
                "image/jpeg",
                awsImageContentType,
                awsRequestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response<Void>>() {
                               // Success is signalled on completion rather than from the response,
                               // so the HTTP status is never checked. Any response that arrives
                               // counts as a successful upload.
                               @Override
                               public void onCompleted() {
                                   awsUploadContract.onSuccessAWSUpload();
                               }

                               @Override
                               public void onError(Throwable e) {
                                   if (e instanceof IOException) {
                                       awsUploadContract.onError();
                                   }
                               }

                               // The response is ignored here, and onCompleted follows it.
                               @Override
                               public void onNext(Response<Void> voidResponse) {
                               }
                           }
                );
    }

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
                    // As with uploadRequest, an unsuccessful response produces no callback. On
                    // success the body must be non-null.
                    if(response.isSuccessful()) {
                        uploadDoneContract.onSuccessUploadDone(response.body().getUpload());
                    }
                }, throwable -> {
                    if (throwable instanceof IOException) {
                        uploadDoneContract.onError();
                    }
                });
    }

}
