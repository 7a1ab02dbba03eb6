/*
 * Carries one bank account as strings filled by setters. Every field except id has a getter, so id
 * can be set but not read back through this class.
 */
package com.rentenix.shopsave.apdapter;

/** A bank account of the user: bank, holder, account number, IFSC and verification status. */
public class BankListPojo {
    private String id;
    private String bank_name;
    private String holder_name;
    private String account_no;
    /**
     * Kept as the text given, with no check of its form here.
     */
    private String ifsc;
    /**
     * The status text is stored as given; this class gives it no meaning.
     */
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getHolder_name() {
        return holder_name;
    }

    public void setHolder_name(String holder_name) {
        this.holder_name = holder_name;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
