/*
 * Settlement-complete notice with no fields, so receivers can act only on its type.
 */
package com.valronia.staff.vendor.event

/**
 * 结算完成后通知
 */
class EventSettleComplete {

    companion object
}
