/*
 * Mutable holder of three strings, read and written through getters and setters; each field starts
 * null and every setter stores its value as given, without checks.
 */
package com.valronia.staff.finance.invoice.input;

/**
 * The invoice's optional extras: remark, bank and bank account.
 */
public class MoreInfoBean {
    private String remark;
    private String bank;
    private String bankAccount;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }
}
