/*
 * Serializable holder for one console category: a tab name, image URL and number, plus the list of
 * ConsoleItem entries shown under it; User keeps a list of these as its upgraded console.
 */
package com.valronia.core.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ConsoleCategory implements Serializable {

    private static final long serialVersionUID = -8699254681025388017L;

    private String tabName;
    private String tabImgUrl;
    /**
     * Kept as a String here, while ConsoleItem stores its tab number as an int.
     */
    private String tabNum;
    private ArrayList<ConsoleItem> staffOperationChild;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabImgUrl() {
        return tabImgUrl;
    }

    public void setTabImgUrl(String tabImgUrl) {
        this.tabImgUrl = tabImgUrl;
    }

    public String getTabNum() {
        return tabNum;
    }

    public void setTabNum(String tabNum) {
        this.tabNum = tabNum;
    }

    public ArrayList<ConsoleItem> getStaffOperationChild() {
        return staffOperationChild;
    }

    public void setStaffOperationChild(ArrayList<ConsoleItem> staffOperationChild) {
        this.staffOperationChild = staffOperationChild;
    }
}
