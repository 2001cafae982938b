/*
 * Carries a shipping address between the app and the API. Gson fills it from responses through the
 * serialized names, and the two constructors build one inside the app. getFullAddress formats it
 * for display and getAsJsonObject turns the whole object into a request body. There are no
 * setters, so a changed address is a new object made with the id constructor.
 */
package brigitte.brigitteapp.com.model.brigitte;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a shipping address. The zip is an Integer, so leading zeros are not kept.
 */
public class ShippingAddress implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("address_line_1")
    @Expose
    private String addressLine1;

    @SerializedName("address_line_2")
    @Expose
    private String addressLine2;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("province")
    @Expose
    private String province;

    @SerializedName("zip")
    @Expose
    private Integer zip;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("latitude")
    @Expose
    private Double latitude;

    @SerializedName("longitude")
    @Expose
    private Double longitude;

    @SerializedName("fiscal_code")
    @Expose
    private String fiscalCode;

    /**
     * A new address, without id.
     */
    public ShippingAddress(String addressLine1, String addressLine2, String city, String province, Integer zip,
                           String country, String name, String phone, Double latitude, Double longitude,
                           String fiscalCode) {
        // Delegating with a null id keeps the id key out of getAsJsonObject's body, because a
        // default Gson skips null fields.
        this(null, addressLine1, addressLine2, city, province, zip, country, name, phone, latitude, longitude,
                fiscalCode);
    }

    /**
     * An existing address with its id.
     */
    public ShippingAddress(Integer id, String addressLine1, String addressLine2, String city, String province,
                           Integer zip, String country, String name, String phone, Double latitude,
                           Double longitude, String fiscalCode) {
        this.id = id;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.city = city;
        this.province = province;
        this.zip = zip;
        this.country = country;
        this.name = name;
        this.phone = phone;
        this.latitude = latitude;
        this.longitude = longitude;
        this.fiscalCode = fiscalCode;
    }

    public Integer getId() {
        return id;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    /**
     * "" when there are no address details.
     */
    public String getAddressLine2() {
        return addressLine2 != null ? addressLine2 : "";
    }

    public String getCity() {
        return city;
    }

    public Integer getZip() {
        return zip;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The coordinates are returned boxed, so a null coordinate reaches the caller unchanged.
     */
    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getFiscalCode() {
        return fiscalCode;
    }

    /**
     * Street line, then zip, city and province, e.g. "Via Roma 1, 20121 Milano (MI)". Missing parts
     * are left out.
     */
    public String getFullAddress() {
        StringBuilder fullAddress = new StringBuilder(addressLine1 != null ? addressLine1.trim() : "");
        // With zip 20121, city null and province "MI", the pieces join as "20121  MI". The
        // replaceAll turns the double space into one, giving "20121 MI". With zip 20121, city
        // "Milano" and province "MI", the result is "20121 Milano MI".
        String zipCity = ((zip != null ? String.valueOf(zip) : "") + " " + (city != null ? city.trim() : "") + " "
                + (province != null ? province.trim() : "")).trim().replaceAll(" +", " ");
        if (zipCity.length() > 0) {
            // The comma goes in only when a street line precedes, so a missing street gives no
            // leading comma.
            if (fullAddress.length() > 0) fullAddress.append(", ");
            fullAddress.append(zipCity);
        }
        return fullAddress.toString();
    }

    /**
     * The address as a request body: {"shipping_address":{...}} with the non-null fields.
     */
    public JsonObject getAsJsonObject() {
        JsonObject rootJsonObject = new JsonObject();
        // A default Gson writes each field under its @SerializedName name, ignores @Expose and
        // leaves out null fields, so a new address has no "id" key.
        rootJsonObject.add("shipping_address", new Gson().toJsonTree(this));
        return rootJsonObject;
    }
}
