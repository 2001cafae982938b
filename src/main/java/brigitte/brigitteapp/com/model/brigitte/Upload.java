package brigitte.brigitteapp.com.model.brigitte;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An uploaded image and the record it belongs to (a prescription or a pharmacy).
 */
public class Upload {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("owner_id")
    @Expose
    private Integer ownerId;

    @SerializedName("url")
    @Expose
    private String url;

    public Integer getId() {
        return id;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Body of an upload request: {"upload":{"file_name", "content_type", "owner_id", "owner_type"}},
     * owner_type being "Prescription" or "Pharmacy".
     */
    public static JsonObject getUploadRequestBody(String fileName, String contentType, Integer ownerId, String ownerType) {
        JsonObject uploadJsonObject = new JsonObject();
        uploadJsonObject.addProperty("file_name", fileName);
        uploadJsonObject.addProperty("content_type", contentType);
        uploadJsonObject.addProperty("owner_id", ownerId);
        uploadJsonObject.addProperty("owner_type", ownerType);

        JsonObject rootJsonObject = new JsonObject();
        rootJsonObject.add("upload", uploadJsonObject);
        return rootJsonObject;
    }
}
