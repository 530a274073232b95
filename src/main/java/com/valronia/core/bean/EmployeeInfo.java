/*
 * Serializable record of one department assignment for an employee: the structure id and name plus
 * the job title held there; User holds a list of these.
 */
package com.valronia.core.bean;

import java.io.Serializable;

public class EmployeeInfo implements Serializable {

    private static final long serialVersionUID = -2684566115180241273L;

    private String bussStructId;

    private String jobName;

    /**
     * Paired with bussStructId, but nothing here keeps the two in step, so each must be set
     * separately.
     */
    private String bussStructName;

    public String getBussStructId() {
        return bussStructId;
    }

    public void setBussStructId(String bussStructId) {
        this.bussStructId = bussStructId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getBussStructName() {
        return bussStructName;
    }

    public void setBussStructName(String bussStructName) {
        this.bussStructName = bussStructName;
    }

}
