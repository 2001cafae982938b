/*
 * One line of an order: a quantity of a Medicine, an id and a _destroy flag that Order sets once
 * the quantity reaches zero, kept so the line can still be sent marked for deletion.
 */
package brigitte.brigitteapp.com.model.brigitte;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderedMedicine implements Serializable{

    @SerializedName("id")
    Integer id;

    /**
     * Has no annotation, but a plain Gson instance still serializes it under the name "_destroy".
     */
    private Boolean _destroy = false;

    @Expose
    @SerializedName("quantity")
    private Integer quantity;

    @Expose
    @SerializedName("medicine")
    private Medicine medicine;

    public OrderedMedicine(Integer quantity, Medicine medicine) {
        this.quantity = quantity;
        this.medicine = medicine;
    }

    public Integer getId() { return id; }

    public void setId(Integer id) { this.id = id; }

    public Integer getQuantity() { return quantity; }

    public void setQuantity(Integer quantity) { this.quantity = quantity; }

    public Medicine getMedicine() {
        return medicine;
    }

    public void setMedicine(Medicine medicine) { this.medicine = medicine; }

    public Double getFullPrice() {
        // Quantity times unit price, e.g. 3 × 4.5 = 13.5; a null quantity fails on unboxing.
        return quantity * getMedicine().getPrice();
    }

    public Boolean getDestroy() { return _destroy; }

    public void setDestroy(Boolean _destroy) { this._destroy = _destroy; }

    @Override
    public String toString() {
        return " \n { \n" +
                       "   id :   " + id + "\n" +
                   "   quantity :   " + quantity + "\n" +
                 "   medicine_id :   " + medicine.toString() + "\n"+
                  "   _destroy :   " + _destroy +
                                   "\n}\n ";
    }
}
