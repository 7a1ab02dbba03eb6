/*
 * Holds one sent passbook entry as strings; SentAdapter reads its date and debit for each row.
 */
package com.rentenix.shopsave.apdapter;

/** One sent passbook entry of the wallet: date and the amount debited. */
public class SentPojo {
    private String id;
    /**
     * The amount debited, kept as text, which SentAdapter shows after "- RS. ".
     */
    private String passbook_debit;
    private String passbook_date;
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public String getPassbook_debit() {
        return passbook_debit;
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
