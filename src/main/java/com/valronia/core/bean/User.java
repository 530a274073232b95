/*
 * Serializable profile of a staff member: identity and contact fields, a token, a role code,
 * structure and staff type numbers, department lists, console categories and permission codes.
 * Plain getters and setters store and return values as given, with lists held by reference rather
 * than copied. The role, staff and structure helpers turn the stored codes into yes/no answers by
 * comparing them with the constants at the top.
 */
package com.valronia.core.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable {
    private static final long serialVersionUID = 3085512457104925058L;

    /**
     * Role codes are compared as Strings, not ints, so "04" or " 4" would match none of them; the
     * private ones are used only by the role checks below.
     */
    private final static String ROLE_PING_AN_4S = "4";
    private final static String ROLE_IZU_EMPLOYEE = "2";
    private final static String ROLE_PING_AN_EMPLOYEE = "5";
    public final static String ROLE_CHONG_LI_ADMIN = "6";

    public final static String ROLE_PING_AN_ADMIN = "3";
    public final static String ROLE_IZU_ADMIN = "1";

    /**
     * No helper in this class checks this code, so a user with role "7" gets false from
     * isVendorRole, isIzuAdminRole and isIzuEmployeeRole.
     */
    public final static String ROLE_BYD_ADMIN = "7";

    /**
     * Matched against staffType by isIzuStaff; any other value, including the default 0, gives
     * false.
     */
    public final static int STAFF_TYPE_IZU = 1;

    /**
     * Matched against structType by isHeadOfficeUser; a default-constructed User has structType 0
     * and so is not a head office user.
     */
    public final static int STRUCT_TYPE_HEAD_OFFICE = 3;

    private String uid;

    /**
     * Numeric employee id, separate from the String uid and staffId fields; all three are set
     * independently.
     */
    private int empId;

    private String updateDate;

    private String address;

    private String empEmail;

    private int degree;

    private String token;

    private String password;

    private String emergencyName;

    private String empNum;

    private String empPhone;

    private String empHiredate;

    private int empSex;

    private int empStatus;

    private int isLicense;

    private String empName;

    private int empAge;

    private String emergencyPhone;

    private String account;

    private String createDate;
    private String headPortraitUrl;
    /**
     * Read by the role checks below; null is allowed and simply makes every check return false.
     */
    private String roleCode;

    private ArrayList<EmployeeInfo> employeeDepartments;

    /**
     * Held as given by the setter, so changes a caller makes to the list afterwards show through
     * getFirstListDepartment.
     */
    private ArrayList<SubCompanyInfo> firstListDepartment;
    private String staffId;
    private ArrayList<ConsoleCategory> upgradeConsoleList;
    /**
     * Null until set; getAppPermissionCodes then returns null rather than an empty list.
     */
    private ArrayList<String> appPermissionCodes;

    private int structType;
    private int staffType;

    public boolean isIzuStaff() {
        return STAFF_TYPE_IZU == staffType;
    }

    public boolean isHeadOfficeUser() {
        return STRUCT_TYPE_HEAD_OFFICE == structType;
    }

    public int getStaffType() {
        return staffType;
    }

    public void setStaffType(int staffType) {
        this.staffType = staffType;
    }

    public int getStructType() {
        return structType;
    }

    public void setStructType(int structType) {
        this.structType = structType;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public ArrayList<SubCompanyInfo> getFirstListDepartment() {
        return firstListDepartment;
    }

    public void setFirstListDepartment(
            ArrayList<SubCompanyInfo> firstListDepartment) {
        this.firstListDepartment = firstListDepartment;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getEmpId() {
        return empId;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmpEmail() {
        return empEmail;
    }

    public void setEmpEmail(String empEmail) {
        this.empEmail = empEmail;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmergencyName() {
        return emergencyName;
    }

    public void setEmergencyName(String emergencyName) {
        this.emergencyName = emergencyName;
    }

    public String getEmpNum() {
        return empNum;
    }

    public void setEmpNum(String empNum) {
        this.empNum = empNum;
    }

    public String getEmpPhone() {
        return empPhone;
    }

    public void setEmpPhone(String empPhone) {
        this.empPhone = empPhone;
    }

    public String getEmpHiredate() {
        return empHiredate;
    }

    public void setEmpHiredate(String empHiredate) {
        this.empHiredate = empHiredate;
    }

    public int getEmpSex() {
        return empSex;
    }

    public void setEmpSex(int empSex) {
        this.empSex = empSex;
    }

    public int getEmpStatus() {
        return empStatus;
    }

    public void setEmpStatus(int empStatus) {
        this.empStatus = empStatus;
    }

    public int getIsLicense() {
        return isLicense;
    }

    public void setIsLicense(int isLicense) {
        this.isLicense = isLicense;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public int getEmpAge() {
        return empAge;
    }

    public void setEmpAge(int empAge) {
        this.empAge = empAge;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }


    public ArrayList<EmployeeInfo> getEmployeeDepartments() {
        return employeeDepartments;
    }

    public void setEmployeeDepartments(
            ArrayList<EmployeeInfo> employeeDepartments) {
        this.employeeDepartments = employeeDepartments;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public ArrayList<String> getAppPermissionCodes() {
        return appPermissionCodes;
    }

    public void setAppPermissionCodes(ArrayList<String> appPermissionCodes) {
        this.appPermissionCodes = appPermissionCodes;
    }

    // 是 车主
    public boolean isVendorRole() {
        // True for exactly four codes, "4", "3", "5" and "6"; each comparison calls equals on the
        // constant, so a null roleCode yields false instead of throwing.
        return ROLE_PING_AN_4S.equals(roleCode)
                || ROLE_PING_AN_ADMIN.equals(roleCode)
                || ROLE_PING_AN_EMPLOYEE.equals(roleCode)
                || ROLE_CHONG_LI_ADMIN.equals(roleCode);
    }

    /**
     * Only role "1" passes; "2" is reported by isIzuEmployeeRole instead, so the two checks never
     * both return true.
     */
    public boolean isIzuAdminRole() {
        return ROLE_IZU_ADMIN.equals(roleCode);
    }

    public boolean isIzuEmployeeRole() {
        return ROLE_IZU_EMPLOYEE.equals(roleCode);
    }

    public ArrayList<ConsoleCategory> getUpgradeConsoleList() {
        return upgradeConsoleList;
    }

    /**
     * Stores the list itself, without copying; ConsoleItem entries reach a User only nested inside
     * these categories.
     */
    public void setUpgradeConsoleList(ArrayList<ConsoleCategory> upgradeConsoleList) {
        this.upgradeConsoleList = upgradeConsoleList;
    }

    @Override
    public String toString() {
        // Builds a single-line dump of most fields, with null fields printed as "null"; staffId,
        // structType, staffType, firstListDepartment, upgradeConsoleList and appPermissionCodes
        // are left out, and employeeDepartments prints each EmployeeInfo in Object's default
        // class-and-hash form because EmployeeInfo defines no toString.
        return "User{" +
                "uid='" + uid + '\'' +
                ", empId=" + empId +
                ", updateDate='" + updateDate + '\'' +
                ", address='" + address + '\'' +
                ", empEmail='" + empEmail + '\'' +
                ", degree=" + degree +
                ", token='" + token + '\'' +
                ", password='" + password + '\'' +
                ", emergencyName='" + emergencyName + '\'' +
                ", empNum='" + empNum + '\'' +
                ", empPhone='" + empPhone + '\'' +
                ", empHiredate='" + empHiredate + '\'' +
                ", empSex=" + empSex +
                ", empStatus=" + empStatus +
                ", isLicense=" + isLicense +
                ", empName='" + empName + '\'' +
                ", empAge=" + empAge +
                ", emergencyPhone='" + emergencyPhone + '\'' +
                ", account='" + account + '\'' +
                ", createDate='" + createDate + '\'' +
                ", roleCode='" + roleCode + '\'' +
                ", employeeDepartments=" + employeeDepartments +
                ", headPortraitUrl =" + headPortraitUrl +
                '}';
    }
}
