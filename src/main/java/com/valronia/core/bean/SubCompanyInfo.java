/*
 * Serializable record of one organisation unit: its structure code and name plus the name and code
 * of the account-set city; User keeps a list of these as its first-level departments.
 */
package com.valronia.core.bean;

import java.io.Serializable;

public class SubCompanyInfo implements Serializable {

    private static final long serialVersionUID = -2684566115180241273L;

    private String structCode;

    private String structName;

    public String getStructCode() {
        return structCode;
    }

    public void setStructCode(String structCode) {
        this.structCode = structCode;
    }

    public String getStructName() {
        return structName;
    }

    public void setStructName(String structName) {
        this.structName = structName;
    }

    public String getAccountSetCityName() {
        return accountSetCityName;
    }

    public void setAccountSetCityName(String accountSetCityName) {
        this.accountSetCityName = accountSetCityName;
    }

    public String getAccountSetCityCode() {
        return accountSetCityCode;
    }

    public void setAccountSetCityCode(String accountSetCityCode) {
        this.accountSetCityCode = accountSetCityCode;
    }

    /**
     * Declared below the accessors that read and write them; field placement has no effect on how
     * those methods behave.
     */
    private String accountSetCityName;

    private String accountSetCityCode;

}
