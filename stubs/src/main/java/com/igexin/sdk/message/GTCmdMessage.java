// Stands in for Getui's GTCmdMessage (com.getui:gtsdk): the result of a command; none is sent here.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
