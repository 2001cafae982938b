package brigitte.brigitteapp.com.api.response.uploads;

import brigitte.brigitteapp.com.model.brigitte.Upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the upload calls: the upload record and, for a new upload, the URL the image is PUT to.
 */
public class UploadResponse {

    @SerializedName("upload")
    @Expose
    private Upload upload;

    @SerializedName("upload_url")
    @Expose
    private String uploadUrl;

    public Upload getUpload() {
        return upload;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
