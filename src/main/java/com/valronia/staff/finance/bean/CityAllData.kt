/*
 * Serializable holder of a version number and a nullable list of ProvinceDasta entries.
 */
package com.valronia.staff.finance.bean

import java.io.Serializable
import java.util.ArrayList

class CityAllData : Serializable {
    var versions: Int = 0
    var areaMap: ArrayList<ProvinceDasta>? = null
}
