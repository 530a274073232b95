/*
 * Single entry point for the cached city data. Each method wraps a lock-guarded worker in
 * Observable.create, so nothing touches the file until someone subscribes. Every call targets the
 * same cache file.
 */
package com.valronia.staff.finance.invoice.input

import android.content.Context

import com.valronia.staff.finance.bean.CityAllData

import io.reactivex.Observable

import java.io.File

object CityDataRepository {

    // Guards every read and write of the cached city data file
    internal val lock = Object()

    fun loadCityAllData(context: Context): Observable<CityAllData> {
        return Observable.create(CityDataLoader(context))
    }

    fun copyCityDataFromAssets(context: Context): Observable<Boolean> {
        return Observable.create(CityDataCopier(context))
    }

    fun saveCityAllData(data: CityAllData, context: Context): Observable<Boolean> {
        return Observable.create(CityDataSaver(context, data))
    }

    /**
     * Copy, load and save all use this one path under cacheDir.
     */
    fun getCityDataFile(context: Context) = File(context.cacheDir.absolutePath + File.separator + "city.data")

}
