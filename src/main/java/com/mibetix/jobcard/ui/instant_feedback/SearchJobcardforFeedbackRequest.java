/*
 * Holds the job card search criteria, an order number, contact number, contact first and last
 * names and a last-six-digit value, which InstanceFeedbackViewModel passes whole to the
 * repository's feedback search.
 */
package com.mibetix.jobcard.ui.instant_feedback;

public class SearchJobcardforFeedbackRequest {


    private String JC_OrderNumber;
    private String contact_no;
    private String ContactFirstName;

    public String getLastSixDigit() {
        return lastSixDigit;
    }

    public void setLastSixDigit(String lastSixDigit) {
        this.lastSixDigit = lastSixDigit;
    }

    /**
     * Declared after its accessors, but like every field here it starts as null and is neither
     * checked nor trimmed when set.
     */
    private String lastSixDigit;



    private String ContactLastName;

    public String getJC_OrderNumber() {
        return JC_OrderNumber;
    }

    public void setJC_OrderNumber(String JC_OrderNumber) {
        this.JC_OrderNumber = JC_OrderNumber;
    }

    public String getContact_no() {
        return contact_no;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public String getContactFirstName() {
        return ContactFirstName;
    }

    public void setContactFirstName(String contactFirstName) {
        ContactFirstName = contactFirstName;
    }

    public String getContactLastName() {
        return ContactLastName;
    }

    public void setContactLastName(String contactLastName) {
        ContactLastName = contactLastName;
    }


}
