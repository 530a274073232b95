package com.valronia.mc.manager.socket.lib;

import com.valronia.mc.manager.socket.lib.request.Request;

/**
 * 引擎内部回调
 */

public interface EngineCallback {

    /**
     * 引擎开始启动,创建线程等
     */
    void onStart();

    /**
     * 发送数据异常时回调
     *
     * @param throwable 异常信息
     */
    void onError(Throwable throwable);

    /**
     * 发送数据失败的通知回调 request 对象会包含出错时信息
     *
     * @param request   请求数据
     * @param errorCode 错误的code
     */
    void onSendFailure(Request request, int errorCode, Throwable cause);

    /**
     * 接收到来自服务器的数据
     *
     * @param response 请求结果
     */
    void onReceive(com.valronia.mc.manager.socket.lib.response.Response response);

    /**
     * 引擎已经关闭,退出线程
     */
    void onStop();
}
