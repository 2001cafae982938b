/*
 * Holds a pharmacy as Gson reads it from the API. The setters cover the fields an edit changes,
 * getAsJsonObject wraps them into a request body and getFullAddress joins the address parts for
 * display. Getters for boxed fields turn null into false or 0, so callers never unbox null.
 */
package brigitte.brigitteapp.com.model.brigitte;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a pharmacy; description is its name. Phone, schedule, image URL and status never
 * read as null ("" instead).
 */
public class Pharmacy implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("zip_code")
    @Expose
    private String zip_code;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("schedule")
    @Expose
    private String schedule;

    @SerializedName("image_url")
    @Expose
    private String image_url;

    // "active" or "inactive".
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("favorite")
    @Expose
    private Boolean favorite;

    @SerializedName("latitude")
    @Expose
    private Double latitude;

    @SerializedName("longitude")
    @Expose
    private Double longitude;

    public Integer getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getPhone() {
        return phone != null ? phone : "";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSchedule() {
        return schedule != null ? schedule : "";
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getImage_url() {
        return image_url != null ? image_url : "";
    }

    public String getStatus() {
        return status != null ? status : "";
    }

    public boolean isFavorite() {
        // A missing favorite flag reads as false.
        return favorite != null && favorite;
    }

    /**
     * 0 when unknown.
     */
    public double getLatitude() {
        // Unboxing a null Double would throw, so a missing coordinate becomes 0 instead.
        return latitude != null ? latitude : 0;
    }

    public void setLatitude(double latitude) {
        // Storing the value makes getAsJsonObject send this coordinate instead of null.
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude != null ? longitude : 0;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Address, then zip code and city, e.g. "Via Roma 1, 20121 Milano". Missing parts are left out.
     */
    public String getFullAddress() {
        // With address " Via Roma 1 ", zip_code null and city "Milano", the result is "Via Roma 1,
        // Milano". With no address it is just "20121 Milano", with no leading comma.
        StringBuilder fullAddress = new StringBuilder(address != null ? address.trim() : "");
        // Trimming the joined pair removes the separating space when zip or city is empty; with
        // both empty, the string is empty and nothing is appended.
        String zipCity = ((zip_code != null ? zip_code.trim() : "") + " " + (city != null ? city.trim() : "")).trim();
        if (zipCity.length() > 0) {
            if (fullAddress.length() > 0) fullAddress.append(", ");
            fullAddress.append(zipCity);
        }
        return fullAddress.toString();
    }

    /**
     * Editable fields as the update body: {"pharmacy":{description, address, city, zip_code, phone,
     * schedule, latitude, longitude}}.
     */
    public JsonObject getAsJsonObject() {
        JsonObject pharmacyJsonObject = new JsonObject();
        // addProperty stores a null value as JsonNull, so an unset field is still present as a key
        // in this object.
        pharmacyJsonObject.addProperty("description", description);
        pharmacyJsonObject.addProperty("address", address);
        pharmacyJsonObject.addProperty("city", city);
        pharmacyJsonObject.addProperty("zip_code", zip_code);
        pharmacyJsonObject.addProperty("phone", phone);
        pharmacyJsonObject.addProperty("schedule", schedule);
        // This uses the raw boxed fields rather than the getters, so an unknown coordinate stays
        // null here instead of becoming 0.
        pharmacyJsonObject.addProperty("latitude", latitude);
        pharmacyJsonObject.addProperty("longitude", longitude);

        JsonObject rootJsonObject = new JsonObject();
        rootJsonObject.add("pharmacy", pharmacyJsonObject);
        return rootJsonObject;
    }
}
