package brigitte.brigitteapp.com.model.enums;

/**
 * Reimbursement of a prescription, with the value sent as its allowance_type.
 */
public enum AllowanceType {

    NONE(""),
    PARTIAL("partial"),
    TOTAL("total");

    private final String value;

    AllowanceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
