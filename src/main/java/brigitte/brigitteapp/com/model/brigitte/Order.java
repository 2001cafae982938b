/*
 * Models a pharmacy order exchanged with a server through Gson, with null-safe getters that turn a
 * missing price, fee, allowance or shipping into 0.0 and missing text into "" or "-". For a draft
 * order it edits the cart by medicine id, adding, summing or replacing quantities, and flags lines
 * whose quantity is zero for destruction instead of removing them. The medicine-to-prescription
 * links arrive as a JSON string; getPrescriptionsMedicines parses it once into a cached map keyed
 * by medicine id as text, and later links are written only to that map. The two JSON builders wrap
 * the order under an "order" key, drop the cache field and write the map back as a string, while
 * the total getters combine price, allowance, fee, shipping and coupon discount.
 */
package brigitte.brigitteapp.com.model.brigitte;

import android.content.Context;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class Order implements Serializable
{
	@SerializedName("id")
	@Expose
	private Integer id;

	@Expose
	@SerializedName("price")
	private Double price;

	@Expose
	@SerializedName("fee")
	private Double fee;

	@Expose
	@SerializedName("status")
	private String status;

	@SerializedName("fee_shipping")
	private Double feeShipping;

	@Expose
	@SerializedName("allowance")
	private Double allowance;

	@Expose
	@SerializedName("user_id")
	private Integer user_id;

	@SerializedName("coupon")
	private Coupon coupon;

	@Expose
	@SerializedName("pharmacy")
	private Pharmacy pharmacy;

	@Expose
	@SerializedName("submitted_at")
	private String submittedAt;

	/**
	 * Lazily built cache of the prescriptions_medicines string; once it exists, new links go only
	 * here and prescriptionsMedicinesS keeps its old text until a JSON builder rewrites the
	 * property.
	 */
	private Map<String,Integer> DummyMap = null;

	@Expose
	@SerializedName("created_at")
	private String createdAt;

	@Expose
	@SerializedName("user_fiscal_code")
	private String userFiscalCode;

	@Expose
	@SerializedName("ordered_medicines")
	private List<OrderedMedicine> orderedMedicines = null;

	@Expose
	@SerializedName("phone")
	private String phone;

	@Expose
	@SerializedName("credit_card")
	private CreditCard credit_card;

	@Expose
	@SerializedName("payment_id")
	private String payment_id;

	@Expose
	@SerializedName("prescriptions_medicines")
	private String prescriptionsMedicinesS;

	@Expose
	@SerializedName("prescriptions")
	private List<Prescription> prescriptions;

	public Integer getId() {
		return id;
	}

	/**
	 * Goes through String.valueOf(Object), so a missing id gives the text "null" rather than an
	 * exception.
	 */
	public String getStringId() {
		return String.valueOf(getId()); }

	public void setId(Integer id) {
		this.id = id;
	}

	public Double getPrice() {
		// getSubtotal reads the raw field instead of this getter, so the two treat a missing price
		// differently.
		if (price != null) return price;
		return 0.0;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getFee() {
		if (fee != null) return fee;
		return 0.0;
	}

	public void setFee(Double fee) { this.fee = fee; }

	public String getDate()
	{
		// The submittedAt text is parsed by Joda's string converter and shown in the Europe/Rome
		// zone as day, month, two-digit year and 24-hour time.
		return new DateTime(getSubmittedAt(), DateTimeZone.forID("Europe/Rome")).toString("dd/MM/YY HH:mm");
	}

	public String getSubmittedAt() { if (submittedAt != null) return submittedAt; else return ""; }

	public void setSubmittedAt(String submittedAt) {
		this.submittedAt = submittedAt;
	}

	public String getCreatedAt() { return createdAt; }

	public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }

	public List<OrderedMedicine> getOrderedMedicines() {
		return orderedMedicines;
	}

	public void setOrderedMedicines(List<OrderedMedicine> orderedMedicines) { this.orderedMedicines = orderedMedicines; }

	public Pharmacy getPharmacy() {
		return pharmacy;
	}

	public void setPharmacy(Pharmacy pharmacy) {
		this.pharmacy = pharmacy;
	}

	public String getLocalizedStatus(Context context) { return getOrderStatus(context); }

	public String getServerStatus() { return status; }

	public void setStatus(String status) { this.status = status; }

	/**
	 * Switching on a String calls its hashCode, so status must be non-null here; any code not
	 * listed gives "---".
	 */
	private String getOrderStatus(Context context)
	{
		switch (status)
		{
			case "submitted":
			{
				return context.getString(R.string.submitted);
			}
			case "ready_to_ship":
			{
				return context.getString(R.string.ready_to_ship);
			}
			case "payed":
			{
				return context.getString(R.string.payed);
			}
			case "shipped":
			{
				return context.getString(R.string.shipped);
			}
			case "deleted":
			{
				return context.getString(R.string.deleted);
			}
			case "accepted":
			{
				return context.getString(R.string.accepted);
			}
			case "closed":
			{
				return context.getString(R.string.closed);
			}
			case "picked_up":
			{
				return context.getString(R.string.picked_up);
			}
			case "rejected":
			{
				return context.getString(R.string.rejected);
			}
			case "not_fulfilled":
			{
				return context.getString(R.string.rejected);
			}
			case "payment_failed":
			{
				return context.getString(R.string.payment_failed);
			}
			case "delivered":
			{
				return context.getString(R.string.delivered);
			}
			default:
			{
				return "---";
			}
		}
	}

	/**
	 * True for seven server codes; it differs from isStatusLocked only by also accepting "payed".
	 * Calling equals on the status means it must be non-null.
	 */
	public boolean isPriceUpdated() {
		String orderStatus = getServerStatus();
		return orderStatus.equals("delivered") ||
			orderStatus.equals("payment_failed") ||
			orderStatus.equals("accepted") ||
			orderStatus.equals("closed") ||
			orderStatus.equals("ready_to_ship") ||
			orderStatus.equals("payed") ||
			orderStatus.equals("shipped");
	}

	/**
	 * Same list as isPriceUpdated without "payed", so a payed order has an updated price but is
	 * not locked.
	 */
	public Boolean isStatusLocked() {
		String orderStatus = getServerStatus();
		return orderStatus.equals("delivered") ||
			orderStatus.equals("accepted") ||
			orderStatus.equals("payment_failed") ||
			orderStatus.equals("ready_to_ship") ||
			orderStatus.equals("shipped") ||
			orderStatus.equals("closed");
	}

	public List<Prescription> getPrescriptions() {
		// The empty list returned for a null field is a fresh one, so anything added to it is
		// lost; addNewPrescription creates the field first for that reason.
		if (prescriptions != null)
			return prescriptions;
		else
			return new ArrayList<>();
	}

	public void setPrescriptions(List<Prescription> prescriptions) { this.prescriptions = prescriptions; }

	public Integer getUser_id() { return user_id; }

	public void setUser_id(Integer user_id) { this.user_id = user_id; }

	public String getPhone() { return phone; }

	public void setPhone(String phone) { this.phone = phone; }

	public CreditCard getCredit_card() { return credit_card; }

	public void setCredit_card(CreditCard credit_card) { this.credit_card = credit_card; }

	public Double getAllowance() {
		return ((this.allowance != null) ? this.allowance : 0.0);
	}

	public void setAllowance(Double allowance) { this.allowance = allowance;}

	public Double getShipping() {
		if (feeShipping != null)
			return feeShipping;
		else
			return 0.0;
	}

	public void setFeeShipping(Double feeShipping) { this.feeShipping = feeShipping; }

	public String getPayment_id() { if (payment_id != null) return payment_id; else return ""; }

	public Coupon getCoupon() {
		// A default Coupon stands in for a missing one, which lets getSubtotal read a discount
		// without a null check.
		return coupon != null ? coupon : new Coupon();
	}

	public void setPayment_id(String payment_id) { this.payment_id = payment_id; }

	public Boolean isCartEmpty() {
		// Without a draft order the cart counts as empty whatever the list holds; with one,
		// orderedMedicines must be non-null.
		return AppController.hasDraftOrder() ? orderedMedicines.size() == 0 : true;
	}

	/**
	 * Returns -1 when no line carries the medicine's id; with several matches the last one wins.
	 * indexOf finds the very element being looped over, since OrderedMedicine keeps Object's
	 * equals.
	 */
	private Integer findOrderedMedicinePosition(Medicine medicine) {
		Integer medicinePosition = -1;
		for (OrderedMedicine orderedMedicine : orderedMedicines) {
			if (medicine.getId().equals(orderedMedicine.getMedicine().getId())) {
				medicinePosition = orderedMedicines.indexOf(orderedMedicine);
			}
		}
		return medicinePosition;
	}

	// Aggiunge il farmaco all'ordine oppure ne somma o sostituisce la quantita' se e' gia' presente.
	private void updateOrderedMedicines(Medicine medicine, Integer quantity, Boolean isOfferedDrug) {
		Integer position = findOrderedMedicinePosition(medicine);

		// position is a boxed Integer, so equals compares values where != would compare
		// references.
		if (!position.equals(-1)) {
			OrderedMedicine orderedMedicine = orderedMedicines.get(position);

			// With an existing quantity of 2 and a new quantity of 3, the non-offered path stores
			// 5 and the offered path stores 3.
			if (!isOfferedDrug)
				orderedMedicine.setQuantity(orderedMedicine.getQuantity() + quantity);
			else
				orderedMedicine.setQuantity(quantity);
		}
		else
			orderedMedicines.add(new OrderedMedicine(quantity, medicine));
	}

	/**
	 * The replace flag becomes isOfferedDrug, choosing between replacing and summing the quantity.
	 */
	public void updateDraftOrderMedicines(Medicine medicine, Integer quantity, Boolean replace) {
		// Se la quantità scelta è 0, significa che vogliamo distruggere il farmaco.
		updateOrderedMedicines(medicine, quantity, replace);
		// Every line with quantity 0 is flagged, not only the one just edited, and flagged lines
		// stay in the list; a null quantity fails on unboxing.
		for (OrderedMedicine oMedicine : orderedMedicines) {
			if (oMedicine.getQuantity() == 0) {
				oMedicine.setDestroy(true);
			}
		}
	}

	public void addNewPrescription(String newCode1, String newCode2, String allowanceType) {
		Prescription prescription = new Prescription(newCode1, newCode2, allowanceType);
		// The new prescription has no id and goes to the front of the list, which is made when the
		// order has none yet.
		if (prescriptions == null) prescriptions = new ArrayList<>();
		this.getPrescriptions().add(0, prescription);
	}

	public void updateDraftOrderPrescription(Integer newPrescriptionID, String newCode1, String newCode2, String allowanceType) {
		Prescription nPrescription = new Prescription(newPrescriptionID, newCode1, newCode2, allowanceType);
		// The bound uses the null-safe getter, so with no prescriptions the size is 0 and the
		// field is never read; only the first line whose id matches is replaced, and nothing
		// changes when none does.
		for (int i = 0; i < getPrescriptions().size(); i++) {
			Prescription prescription = prescriptions.get(i);
			// The replacement is a new object, so the old entry's _destroy and association flags
			// fall back to false; only the image url is carried over.
			if (prescription.getId().equals(newPrescriptionID)) {
				// 1 - Conserviamo l'image url.
				nPrescription.setImage_url(prescription.getImage_url());
				// 2 - Aggiorniamo le ricette mediche.
				prescriptions.set(i, nPrescription);
				break;
			};
		}
	}

	/**
	 * Counts lines whose medicine needs a prescription and has no key in the link map; with three
	 * lines, two needing prescriptions and one of those linked, the result is 1. Lines flagged for
	 * destruction are still counted.
	 */
	public int getMissingRequiredPrescriptionsCount() {
		int requiredPrescriptionsMedicinesCount = 0;
		for (OrderedMedicine oMedicine : orderedMedicines) {
			if (oMedicine.getMedicine().getPrescription_required() && !isMedicineAssociatedWithPrescription(oMedicine.getMedicine().getId()))
				requiredPrescriptionsMedicinesCount++;
		}
		return requiredPrescriptionsMedicinesCount;
	}

	public boolean isMedicineAssociatedWithPrescription(Integer medicine_id) {
		boolean answer = false;
		// Keys are medicine ids as text, so a null id is looked up as "null".
		for (String key: getPrescriptionsMedicines().keySet()) {
			if (key.equals(String.valueOf(medicine_id))) {
				answer = true;
			}
		}
		return answer;
	}

	public void associatePrescriptionWithMedicine(Integer prescriptionId) {
		// put overwrites any earlier link, so each medicine maps to at most one prescription while
		// one prescription may serve several medicines.
		this.getPrescriptionsMedicines().put(""+AppController.getSelectedMedicineID(), prescriptionId);
	}

	// Restituisce la stringa Json fornitaci dal server con l'associazione <Farmaco,Ricetta_medica>.
	public String getPrescriptionsMedicinesString() {
		if (prescriptionsMedicinesS == null)
			return "{}";
		else
			return prescriptionsMedicinesS;
	}

	// Questo metodo serve per costruire l'oggetto mappa associativa <Farmaco,Ricetta_medica> dalla stringa Json fornitaci dal server.
	public Map<String,Integer> getPrescriptionsMedicines() {

		// Built once: later changes to prescriptionsMedicinesS are not seen. Only the exact text
		// "{}" takes the empty path; any other text, "{ }" included, goes through Gson.
		if (DummyMap == null) {
			if (getPrescriptionsMedicinesString().equals("{}")) {
				// Non abbiamo associazioni scelte per il momento.
				DummyMap = new HashMap<>();
				return DummyMap;
			} else {
				// Abbiamo delle associazioni gia' scelte.
				Gson gson = new Gson();
				Type type = new TypeToken<Map<String, Integer>>() {
				}.getType();
				// Values are read as Integer, so the JSON must give whole-number prescription ids.
				DummyMap = gson.fromJson(prescriptionsMedicinesS, type);
				return DummyMap;
			}
		} else {
			return DummyMap;
		}

	}

	public String findPrescriptionNameGivenID(int id) {
		String result = "";
		for (Prescription prescription : getPrescriptions()) {
			// Comparing Integer with int unboxes the id, so an entry without an id fails here; a
			// hit returns both codes joined by a space, otherwise "".
			if (prescription.getId() == id) {
				result = prescription.getFullcode();
				return result;
			}
		}
		return result;
	}

	public String getMedicinesAssociatedWithPrescription(int key) {

		ArrayList<String> medicinesNames = new ArrayList<>();

		for (String medicine_id: getPrescriptionsMedicines().keySet()) {
			// The int key is boxed before equals, so the comparison is by value; entries come in
			// HashMap order, so the line order is not fixed.
			if (getPrescriptionsMedicines().get(medicine_id).equals(key)){
				medicinesNames.add(" - " + getAssociatedMedicineName(medicine_id));
			}
		}
		// Two linked medicines give " - A\n - B"; none gives an empty string.
		return StringUtils.join(medicinesNames, "\n");
	}

	private String getAssociatedMedicineName(String key) {
		for (OrderedMedicine oMedicine: getOrderedMedicines()) {
			if (String.valueOf(oMedicine.getMedicine().getId()).equals(key)) {
				return oMedicine.getMedicine().getDescription();
			}
		}
		// A linked medicine that is no longer among the ordered lines contributes an empty name.
		return "";
	}

	public JsonObject getAsJsonObject() {

		Gson gson = new Gson();
		JsonObject rootOrderJsonObject = new JsonObject();
		JsonObject orderAsJsonObject =  (JsonObject) gson.toJsonTree(this);

		// Removes the cache field that the plain Gson tree includes, so only the string form of
		// the links is sent.
		orderAsJsonObject.remove("DummyMap");

		List<String> prescriptionsMedicinesEntries = new ArrayList<>();

		for (String key: getPrescriptionsMedicines().keySet()) {

			// Keys are written between quotes without escaping, which holds for numeric id text; a
			// map of medicine 12 to prescription 3 yields "12": 3.
			prescriptionsMedicinesEntries.add("\"" + key + "\": " + getPrescriptionsMedicines().get(key));

		}
		// Replaces the serialized prescriptions_medicines with a JSON string property, so the
		// server receives it quoted, as in "{\"12\": 3}", not as a nested object.
		orderAsJsonObject.addProperty("prescriptions_medicines", "{" + StringUtils.join(prescriptionsMedicinesEntries, ",") + "}");
		rootOrderJsonObject.add("order",orderAsJsonObject);
		return rootOrderJsonObject;

	}

	/**
	 * Same shape as getAsJsonObject, but the last ordered line sends medicine_id in place of its
	 * nested medicine object while earlier lines keep the full object; orderedMedicines must be
	 * non-empty or the index -1 fails.
	 */
	public JsonObject getJsonObjectMedicines() {

		Gson gson = new Gson();
		JsonObject rootOrderJsonObject = new JsonObject();
		JsonObject orderAsJsonObject =  (JsonObject) gson.toJsonTree(this);

		orderAsJsonObject.remove("DummyMap");

		// Per poter serializzare il farmaco-ordinato in Json rimuoviamo l'oggetto medicine per poi andare ad
		// aggiungere un medicine_id nella JsonArray degli ordered_medicines.
		JsonArray orderedMedicinesJsonArray = (JsonArray) orderAsJsonObject.get("ordered_medicines");
		// Removing and re-adding the array moves ordered_medicines to the end of the object's key
		// order.
		orderAsJsonObject.remove("ordered_medicines");

		// With three lines the target is index 2, the one appended most recently when
		// updateOrderedMedicines added a new medicine.
		JsonObject target = orderedMedicinesJsonArray.get(orderedMedicinesJsonArray.size()-1).getAsJsonObject();
		Integer medicineID = target.get("medicine").getAsJsonObject().get("id").getAsInt();

		orderedMedicinesJsonArray.get(orderedMedicinesJsonArray.size()-1).getAsJsonObject().remove("medicine");

		orderedMedicinesJsonArray.get(orderedMedicinesJsonArray.size()-1).getAsJsonObject().addProperty("medicine_id", medicineID);

		orderAsJsonObject.add("ordered_medicines",orderedMedicinesJsonArray);
		// fine dell'hack

		List<String> prescriptionsMedicinesEntries = new ArrayList<>();

		for (String key: getPrescriptionsMedicines().keySet()) {

			prescriptionsMedicinesEntries.add("\"" + key + "\": " + getPrescriptionsMedicines().get(key));

		}
		orderAsJsonObject.addProperty("prescriptions_medicines", "{" + StringUtils.join(prescriptionsMedicinesEntries, ",") + "}");
		rootOrderJsonObject.add("order",orderAsJsonObject);

		return rootOrderJsonObject;

	}

	public Integer getPrescriptionID(String code1, String code2){
		Integer prescriptionId = -1;
		// Iterates the raw field, so prescriptions must be non-null; the last match on both codes
		// wins and -1 means none.
		for (Prescription prescription : this.prescriptions) {
			if (prescription.getCode_1().equals(code1) && prescription.getCode_2().equals(code2))
				prescriptionId = prescription.getId();
		}
		return prescriptionId;
	}

	public Prescription findPrescriptionByID(Integer key) {
		for (Prescription prescription: this.prescriptions) {
			if (prescription.getId().equals(key)) {
				return prescription;
			}
		}
		// A miss returns an empty Prescription rather than null, so callers get null fields
		// instead of a null object.
		return new Prescription();
	}

	/**
	 * Adds the coupon discount back onto price, e.g. price 20 and discount 5 give 25.0; a missing
	 * price gives 0.0 without the discount.
	 */
	public Double getSubtotal() { return price != null ? price + getCoupon().getDiscount() : 0.0; }

	public Double getPharmacistTotal() {
		Double totalPrice = getPrice() - getAllowance();
		// Price minus allowance, never below zero: price 30 with allowance 40 gives -10, returned
		// as 0.0.
		return totalPrice < 0 ? 0.0 : totalPrice;
	}

	public Double getUserTotal() {
		// The clamp applies to the whole sum: price 30, allowance 10, fee 2 and shipping 5 give
		// 27.0.
		Double totalPrice = (getPrice() - getAllowance()) + getFee() + getShipping();
		return totalPrice < 0 ? 0.0 : totalPrice;
	}

	/**
	 * Ignores allowance and coupon, so the same figures give 37.0.
	 */
	public Double getBrigitte() { return getPrice() + getFee() + getShipping(); }

	public String getUserFiscalCode() { return userFiscalCode == null ? "-" : userFiscalCode; }

	public void setUserFiscalCode(String userFiscalCode) {
		this.userFiscalCode = userFiscalCode;
	}

	@Override
	public String toString(){
		// orderedMedicines.toString() is called directly, so the list must be non-null here.
		return  "Order\n"
			  + "{\n"
			  + " id : " + id +'\n'
			  + " user_id : " + user_id +'\n'
			  + " status : " + status+'\''
			  + "\n price :" + price
			  + "\n fee : " + fee
			  + "\n submittedAt : " + submittedAt
			  + "'\n createdAt : " + createdAt
			  + "'\n pharmacy : " + pharmacy
			  + "\n orderedMedicines : " + orderedMedicines.toString()
			  + "\n phone : '" + phone+'\''
			  + "\n creditCard : "  + credit_card
			  + "\n }" + " \n";

	}

}
