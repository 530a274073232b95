// Stands in for the Baidu map SDK's CoordType (com.baidu.lbsyun:BaiduMapSDK_Map).
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
