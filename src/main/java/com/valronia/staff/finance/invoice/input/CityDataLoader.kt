/*
 * Reads the cached city file back as one Java-serialized CityAllData under the shared repository
 * lock and emits it once per subscription. Any Throwable, such as a missing file or a class
 * mismatch, goes to onError.
 */
package com.valronia.staff.finance.invoice.input

import android.content.Context

import com.valronia.core.log.Logger
import com.valronia.staff.finance.bean.CityAllData

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.FileInputStream
import java.io.ObjectInputStream

internal class CityDataLoader(private val context: Context) : ObservableOnSubscribe<CityAllData> {
    override fun subscribe(emitter: ObservableEmitter<CityAllData>) {
        // Uses the same lock as the copier and saver, so a read never overlaps a write.
        synchronized(CityDataRepository.lock) {
            Logger.debug("InvoiceInputPresenter", "getAllCityData.........lock")
            var dis: FileInputStream? = null
            var ois: ObjectInputStream? = null
            try {
                dis = FileInputStream(CityDataRepository.getCityDataFile(context))
                ois = ObjectInputStream(dis)
                // The file must hold a serialized CityAllData, whether CityDataSaver wrote it or
                // it was copied from the asset. Any other type fails this cast with
                // ClassCastException, which the catch reports.
                val cityAllData = ois.readObject() as CityAllData
                Logger.debug("InvoiceInputPresenter", "getAllCityData.........success")
                emitter.onNext(cityAllData)
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.debug("InvoiceInputPresenter", "getAllCityData.........fail--->${e.message}")
                emitter.onError(e)
            } finally {
                try {
                    ois?.close()
                    dis?.close()
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
        }

    }
}
