/*
 * Keeps the chosen car-receiving city code and name in AppPrefs under two keys, read back through
 * the two properties. clearCity writes empty strings instead of removing the keys.
 */
package com.valronia.core

import com.valronia.core.prefs.AppPrefs

object ReceiveCarCity {

    val cityCode: String?
        get() = AppPrefs.getInstance().getString("key_receive_car_city_code", null)

    val cityName: String?
        get() = AppPrefs.getInstance().getString("key_receive_car_city_name", null)

    /**
     * Both values are written as given, nulls included, with no check that they belong together.
     */
    fun saveCity(code: String?, city: String?) {
        AppPrefs.getInstance().putString("key_receive_car_city_code", code)
        AppPrefs.getInstance().putString("key_receive_car_city_name", city)
    }

    fun clearCity() {
        AppPrefs.getInstance().putString("key_receive_car_city_code", "")
        AppPrefs.getInstance().putString("key_receive_car_city_name", "")
    }

}
