/*
 * An empty class with no fields or methods.
 */
package com.valronia.staff.vendor.bean

class VendorBeanMarker
