/*
 * Serializes the given CityAllData into the cache file under the shared repository lock and
 * replaces whatever the file held before. It emits true once writeObject returns, and any
 * Exception goes to onError.
 */
package com.valronia.staff.finance.invoice.input

import android.content.Context

import com.valronia.core.log.Logger
import com.valronia.staff.finance.bean.CityAllData

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.FileOutputStream
import java.io.ObjectOutputStream

internal class CityDataSaver(private val context: Context, private val data: CityAllData) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        synchronized(CityDataRepository.lock) {
            Logger.debug("InvoiceInputPresenter", "saveCityAllData.........lock")
            var dos: FileOutputStream? = null
            var oos: ObjectOutputStream? = null
            try {
                dos = FileOutputStream(CityDataRepository.getCityDataFile(context))
                oos = ObjectOutputStream(dos)
                // CityAllData and everything it references must be Serializable, or writeObject
                // throws NotSerializableException into the catch below.
                oos.writeObject(data)
                Logger.debug("InvoiceInputPresenter", "saveCityAllData.........success")
                emitter.onNext(true)
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(e)
            } finally {
                try {
                    // The flush here pushes out buffered bytes before the close. The object stream
                    // closes before the file stream it wraps.
                    oos?.flush()
                    oos?.close()
                    dos?.close()
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
        }
    }
}
