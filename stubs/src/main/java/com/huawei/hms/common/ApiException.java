// Stands in for Huawei HMS's ApiException (com.huawei.hms:base, not served): a failed HMS call.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
