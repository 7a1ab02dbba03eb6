/*
 * Holds one received passbook entry as strings, set field by field; ReceivedCashAdapter reads its
 * date, credit type and credit for each row.
 */
package com.rentenix.shopsave.apdapter;

/** One received passbook entry of the wallet: date, what it was for and the amount credited. */
public class ReceivedPojo {
    private String id;
    /**
     * The amount credited, kept as text; the adapter only puts "+ RS. " in front of it, so any
     * formatting comes from whoever sets it.
     */
    private String passbook_credit;
    private String passbook_credit_type;
    private String passbook_debit;
    private String passbook_date;
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public String getPassbook_credit() {
        return passbook_credit;
    }

    public void setPassbook_credit(String passbook_credit) {
        this.passbook_credit = passbook_credit;
    }

    public String getPassbook_credit_type() {
        return passbook_credit_type;
    }

    public void setPassbook_credit_type(String passbook_credit_type) {
        this.passbook_credit_type = passbook_credit_type;
    }

    public void setPassbook_debit(String passbook_debit) {
        this.passbook_debit = passbook_debit;
    }

    public String getPassbook_date() {
        return passbook_date;
    }

    public void setPassbook_date(String passbook_date) {
        this.passbook_date = passbook_date;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
