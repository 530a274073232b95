/*
 * Generic envelope for server replies, holding a numeric code, message, typed payload and
 * timestamp. Code 0 counts as success and 401 as an expired token.
 */
package com.valronia.customer.api.response;

public class BaseResponse<DataType> {
    /** 正常响应 **/
    private static final int CODE_SUCCESS = 0;
    /** token 失效 **/
    private static final int CODE_TOKEN_INVALID = 401;

    public int code;
    public String msg;
    public DataType data;
    public long timeStamp;

    public boolean isRequestSuccess() {
        return code == CODE_SUCCESS;
    }

    public boolean isTokenInvalid() {
        return CODE_TOKEN_INVALID == code;
    }

    /**
     * The static form checks a raw code without needing an envelope instance.
     */
    public static boolean isTokenInvalid(int code) {
        return code == CODE_TOKEN_INVALID;
    }
}
