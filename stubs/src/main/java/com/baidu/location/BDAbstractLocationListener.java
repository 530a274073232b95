// Stands in for the Baidu location SDK's BDAbstractLocationListener (com.baidu.lbsyun:BaiduMapSDK_Location).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
