/*
 * A medical prescription identified by two codes, with an allowance type, an image url and two
 * local flags. Prescriptions built with the three-argument constructor have no id, while Order
 * matches entries by id or by the pair of codes. The getters for image url and allowance type turn
 * null into "", and getAllowanceType maps the allowance code to a localized label.
 */
package brigitte.brigitteapp.com.model.brigitte;

import android.content.Context;

import brigitte.brigitteapp.com.R;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Prescription implements Serializable {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("code_1")
    private String code_1;

    @Expose
    @SerializedName("code_2")
    private String code_2;

    @Expose
    @SerializedName("image_url")
    private String image_url;

    // Valori possibili: "" (nessun rimborso), "partial" (rimborso parziale), "total" (rimborso totale).
    @Expose
    @SerializedName("allowance_type")
    private String allowance_type;

    /**
     * Neither flag is annotated, yet a plain Gson instance serializes both under their Java names.
     */
    private Boolean _destroy = false;

    private Boolean isAssociatedWithMedicine = false;

    /**
     * Order.findPrescriptionByID returns an instance built here when no id matches, leaving every
     * annotated field null.
     */
    public Prescription() {
    }

    public Prescription(Integer id, String newCode1, String newCode2, String allowance_type) {
        this.id = id;
        this.code_1 = newCode1;
        this.code_2 = newCode2;
        this.allowance_type = allowance_type;
    }

    public Prescription(String newCode1, String newCode2, String allowance_type) {
        this.code_1 = newCode1;
        this.code_2 = newCode2;
        this.allowance_type = allowance_type;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCode_1() {
        return code_1;
    }

    public void setCode_1(String code_1) {
        this.code_1 = code_1;
    }

    public String getCode_2() {
        return code_2;
    }

    public void setCode_2(String code_2) {
        this.code_2 = code_2;
    }

    public String getImage_url() { if (image_url != null) return image_url; else return ""; }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getAllowance_type() { if (allowance_type != null) return allowance_type; else return ""; }


    /**
     * An unknown code and a null field both give "", while "" itself maps to the no-allowance
     * label; getAllowance_type, by contrast, returns the raw code.
     */
    public String getAllowanceType(Context context) {
        String allowanceTypeText = "";
        if (allowance_type != null) {
            switch (allowance_type) {
                case "":
                    allowanceTypeText = context.getString(R.string.no_allowance);
                    break;
                case "total":
                    allowanceTypeText = context.getString(R.string.total_allowance);
                    break;
                case "partial":
                    allowanceTypeText = context.getString(R.string.partial_allowance);
                    break;
            }
        }
        return allowanceTypeText;
    }

    public void setAllowance_type(String allowance_type) {
        this.allowance_type = allowance_type;
    }

    public String getFullcode() {
        // Joins both codes with one space; a missing code prints as "null".
        return code_1 + " " + code_2;
    }

    public Boolean getAssocietedWithMedicine() {
        // Returns false when the field was set to null, e.g. through
        // setAssociatedWithMedicine(null).
        if (isAssociatedWithMedicine == null)
            return false;
        else
            return isAssociatedWithMedicine;
    }

    public void setAssociatedWithMedicine(Boolean associetedWithMedicine) {
        this.isAssociatedWithMedicine = associetedWithMedicine;
    }

    public Boolean get_destroy() {
        return _destroy;
    }

    public void set_destroy(Boolean destroy) {
        this._destroy = destroy;
    }

    @Override
    public String toString() {
        // Leaves out both local flags.
        return " \n {" +
                   "\n   id : " + id +
                   "\n   code_1  : " + code_1 +
                   "\n   code_2  : " + code_2 +
                "\n   image_url : " + image_url +
                "\n   allowance_type : " + allowance_type +
                   "\n}\n ";
    }
}
