package com.valronia.thirdplatform;

/**
 * 本模块的标识接口
 **/

public interface ThirdPlatformMarker {
}
