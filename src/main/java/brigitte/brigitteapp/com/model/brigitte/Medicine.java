/*
 * Holds one medicine as Gson reads it from JSON: descriptive text, price, gluten and lactose
 * codes, prescription flags and an image URL. Most text getters turn a null or empty value into an
 * empty string so callers can show it without checks. The id, price, image URL and Boolean flags
 * are returned as stored. Gluten and lactose are kept as integer codes and turned into display
 * words on each read, using the language code from AppController. The class is Serializable, and
 * toString yields only the id.
 */
package brigitte.brigitteapp.com.model.brigitte;

import android.text.TextUtils;

import brigitte.brigitteapp.com.controller.AppController;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Medicine implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("manufacturer")
    @Expose
    private String manufacturer;

    /**
     * Field names copy the JSON keys with their underscores, and the matching getter and setter
     * names do the same.
     */
    @SerializedName("active_principle")
    @Expose
    private String active_principle;

    @SerializedName("container_type")
    @Expose
    private String container_type;

    @SerializedName("dosage")
    @Expose
    private String dosage;

    /**
     * Stays null when the JSON lacks the key, because getPrice gives it no default.
     */
    @SerializedName("price")
    @Expose
    private Double price;

    @SerializedName("pharmaceutical_form")
    @Expose
    private String pharmaceutical_form;

    @SerializedName("excipients")
    @Expose
    private String excipients;

    @SerializedName("therapeutic_indications")
    @Expose
    private String therapeutic_indications;

    @SerializedName("contraindication")
    @Expose
    private String contraindication;

    @SerializedName("posology")
    @Expose
    private String posology;

    @SerializedName("cautions")
    @Expose
    private String cautions;

    @SerializedName("interactions")
    @Expose
    private String interactions;

    @SerializedName("side_effects")
    @Expose
    private String side_effects;

    @SerializedName("maternity_breastfeeding")
    @Expose
    private String maternity_breastfeeding;

    @SerializedName("storage")
    @Expose
    private String storage;

    /**
     * An integer code, not a flag: getGluten turns 0 and 1 into display words.
     */
    @SerializedName("gluten")
    @Expose
    private Integer gluten;

    /**
     * Coded the same way as gluten and read through getLactose.
     */
    @SerializedName("lactose")
    @Expose
    private Integer lactose;

    @SerializedName("active_principle_code")
    @Expose
    private String active_principle_code;

    @SerializedName("reimbursability_class")
    @Expose
    private String reimbursability_class;

    @SerializedName("reimbursability_class_description")
    @Expose
    private String reimbursability_class_description;

    /**
     * A String field, separate from the Boolean prescription_required and prescription_attachable
     * flags. getPrescription defaults it to an empty string.
     */
    @SerializedName("prescription")
    @Expose
    private String prescription;

    /**
     * A Boolean wrapper, so an absent key leaves it null and getPrescription_required returns that
     * null.
     */
    @SerializedName("prescription_required")
    @Expose
    private Boolean prescription_required;

    @SerializedName("image_url")
    @Expose
    private String image_url;

    @SerializedName("prescription_attachable")
    @Expose
    private Boolean prescription_attachable;

    /**
     * Returns the raw URL; use isImageUrlEmpty to test for null or empty.
     */
    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * Returns the id as stored, and toString builds its output from it.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so either one comes back
     * as an empty string. The other text getters below follow the same rule.
     */
    public String getDescription() {
        return !TextUtils.isEmpty(this.description) ? this.description : "";
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getManufacturer() {
        return !TextUtils.isEmpty(this.manufacturer) ? this.manufacturer : "";
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getActive_principle() {
        return !TextUtils.isEmpty(this.active_principle) ? this.active_principle : "";
    }

    public void setActive_principle(String active_principle) {
        this.active_principle = active_principle;
    }

    public String getContainer_type() {
        return !TextUtils.isEmpty(this.container_type) ? this.container_type : "";
    }

    public void setContainer_type(String container_type) {
        this.container_type = container_type;
    }

    public String getDosage() {
        return !TextUtils.isEmpty(this.dosage) ? this.dosage : "";
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    /**
     * Unlike the text getters, this returns the stored value with no default.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getPharmaceutical_form() {
        return !TextUtils.isEmpty(this.pharmaceutical_form) ? this.pharmaceutical_form : "";
    }

    public void setPharmaceutical_form(String pharmaceutical_form) {
        this.pharmaceutical_form = pharmaceutical_form;
    }

    public String getExcipients() {
        return !TextUtils.isEmpty(this.excipients) ? this.excipients : "";
    }

    public void setExcipients(String excipients) {
        this.excipients = excipients;
    }

    public String getTherapeutic_indications() {
        return !TextUtils.isEmpty(this.therapeutic_indications) ? this.therapeutic_indications : "";
    }

    public void setTherapeutic_indications(String therapeutic_indications) {
        this.therapeutic_indications = therapeutic_indications;
    }

    public String getContraindication() {
        return !TextUtils.isEmpty(this.contraindication) ? this.contraindication : "";
    }

    public void setContraindication(String contraindication) {
        this.contraindication = contraindication;
    }

    public String getPosology() {
        return !TextUtils.isEmpty(this.posology) ? this.posology : "";
    }

    public void setPosology(String posology) {
        this.posology = posology;
    }

    public String getCautions() {
        return !TextUtils.isEmpty(this.cautions) ? this.cautions : "";
    }

    public void setCautions(String cautions) {
        this.cautions = cautions;
    }

    public String getInteractions() {
        return !TextUtils.isEmpty(this.interactions) ? this.interactions : "";
    }

    public void setInteractions(String interactions) {
        this.interactions = interactions;
    }

    public String getSide_effects() {
        return !TextUtils.isEmpty(this.side_effects) ? this.side_effects : "";
    }

    public void setSide_effects(String side_effects) {
        this.side_effects = side_effects;
    }

    public String getMaternity_breastfeeding() {
        return !TextUtils.isEmpty(this.maternity_breastfeeding) ? this.maternity_breastfeeding : "";
    }

    public void setMaternity_breastfeeding(String maternity_breastfeeding) {
        this.maternity_breastfeeding = maternity_breastfeeding;
    }

    public String getStorage() {
        return !TextUtils.isEmpty(this.storage) ? this.storage : "";
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    /**
     * Turns the stored code into a word. Code 0 gives "SI" when the app language code is "it" and
     * "YES" otherwise, code 1 gives "NO", and any other code leaves the empty string.
     */
    public String getGluten() {
        String gluten = "";

        switch (this.gluten) {
            case 0:
                // The language code is read on every call rather than cached here. With code 0 and
                // language "en", the result is "YES".
                gluten = AppController.getLanguageCode().equals("it") ? "SI" : "YES";
                break;
            case 1:
                // "NO" is the same in both languages, so no language check is needed.
                gluten = "NO";
                break;
        }

        return gluten;
    }

    public void setGluten(Integer gluten) {
        this.gluten = gluten;
    }

    /**
     * Applies the same mapping as getGluten to the lactose code. For example, code 1 gives "NO"
     * and code 2 gives an empty string.
     */
    public String getLactose() {
        String lactose = "";

        switch (this.lactose) {
            case 0:
                lactose = AppController.getLanguageCode().equals("it") ? "SI" : "YES";
                break;
            case 1:
                lactose = "NO";
                break;
        }

        return lactose;
    }

    public void setLactose(Integer lactose) {
        this.lactose = lactose;
    }

    public String getActive_principle_code() {
        return !TextUtils.isEmpty(this.active_principle_code) ? this.active_principle_code : "";
    }

    public void setActive_principle_code(String active_principle_code) {
        this.active_principle_code = active_principle_code;
    }

    public String getReimbursability_class() {
        return !TextUtils.isEmpty(this.reimbursability_class) ? this.reimbursability_class : "";
    }

    public void setReimbursability_class(String reimbursability_class) {
        this.reimbursability_class = reimbursability_class;
    }

    public String getReimbursability_class_description() {
        return !TextUtils.isEmpty(this.reimbursability_class_description) ? this.reimbursability_class_description : "";
    }

    public void setReimbursability_class_description(String reimbursability_class_description) {
        this.reimbursability_class_description = reimbursability_class_description;
    }

    public String getPrescription() {
        return !TextUtils.isEmpty(this.prescription) ? this.prescription : "";
    }

    public void setPrescription(String prescription) {
        this.prescription = prescription;
    }

    /**
     * Returns the Boolean as stored, so the result can be null as well as true or false.
     */
    public Boolean getPrescription_required() {
        return prescription_required;
    }

    public void setPrescription_required(Boolean prescription_required) {
        this.prescription_required = prescription_required;
    }

    /**
     * True when image_url is null or zero-length, while getImage_url itself returns the raw value
     * with no default.
     */
    public Boolean isImageUrlEmpty() {
        return TextUtils.isEmpty(this.image_url);
    }

    /**
     * Stored as is, like getPrescription_required, so the result can be null.
     */
    public Boolean getPrescription_attachable() {
        return prescription_attachable;
    }

    public void setPrescription_attachable(Boolean prescription_attachable) {
        this.prescription_attachable = prescription_attachable;
    }

    @Override
    public String toString() {
        // Concatenating with "" turns the id into text, and a null id becomes the string "null".
        return getId() + "";
    }
}
