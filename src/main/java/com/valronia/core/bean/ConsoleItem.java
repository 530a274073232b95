/*
 * Serializable entry for one console tab: a display name, an image URL and an int tab number,
 * together with the known tab number constants that the number can be matched against.
 */
package com.valronia.core.bean;

import java.io.Serializable;

public class ConsoleItem implements Serializable {

    private static final long serialVersionUID = -2883598112870401804L;

    /**
     * Set apart from all other codes at -1; the rest fall in blocks by hundreds (101–106, 201–206,
     * 301–303, 401, 501–504, 701–707), with 8 standing alone.
     */
    public final static int TAB_INVALID = -1;
    public final static int TAB_ASSET_MAINTENANCE = 8;
    public final static int TAB_IZU_RECEIVE_RETURN = 101;//取还车
    public final static int TAB_IZU_RECEPTION = 102;//接待
    public final static int TAB_IZU_SETTLEMENT = 103;//结算
    public final static int TAB_IZU_ORDER = 104;//订单轨迹
    public final static int TAB_IZU_DISPATCHER = 105;//调度大屏
    public final static int TAB_IZU_CONDITION = 106;// 车况
    public final static int TAB_SECURITY_LOCATION = 301;//位置服务
    public final static int TAB_SECURITY_WARNING = 302;//告警服务
    public final static int TAB_SECURITY_VIOLATION = 303;//违章服务
    public final static int TAB_LONG_RENT_ORDER = 401;//长租订单列表
    public final static int TAB_CRM_SALES_DYNAMIC = 501;//销售动态
    public final static int TAB_CRM_CONTACT_CUSTOMER = 502;//联系客户
    public final static int TAB_CRM_SALES_LEADS = 503;//销售线索
    public final static int TAB_CRM_CUSTOMER_MANAGER = 504;//客户管理
    public final static int TAB_STEP_CAR_STOCK = 701;//库存
    public final static int TAB_STEP_CAR_CREATE = 702; // 新车建档
    public final static int TAB_STEP_CAR_RECEPTION = 703; // 购车预约
    public final static int TAB_STEP_CAR_QUERY = 704;//购车查询
    public final static int TAB_STEP_CAR_INVOICE = 705;//发票管理
    public final static int TAB_STEP_CAR_VERIFY = 706;//核销管理
    public final static int TAB_STEP_CAR_EXAMINE = 707;//审核管理

    public final static int TAB_ASSET_CAR = 201;//车辆管理
    public final static int TAB_ASSET_DEVICE = 202;//设备管理
    public final static int TAB_ASSET_RECEIVE_CAR = 203;//接车
    public final static int TAB_ASSET_TRANSFER_CAR = 204;//调车
    public final static int TAB_ASSET_INSPECTION = 205;//巡检
    public final static int TAB_ASSET_INDEX = 206;//资产首页处理


    /**
     * Meant to hold one of the TAB_ constants above, but the setter assigns without any check, so
     * any int can be stored, including TAB_INVALID.
     */
    private int tabNum;
    private String tabName;
    private String tabImgUrl;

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

    /**
     * Returns the raw int; a default-constructed item returns 0, which equals none of the
     * constants above.
     */
    public int getTabNum() {
        return tabNum;
    }

    public void setTabNum(int tabNum) {
        this.tabNum = tabNum;
    }

}
