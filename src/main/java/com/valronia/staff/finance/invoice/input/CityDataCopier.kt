/*
 * Copies the bundled city.data asset byte for byte into the cache file that CityDataRepository
 * names. It holds the repository's shared lock, so no load or save of that file runs at the same
 * time. Each subscription does one copy and emits true once the data is flushed, or passes the
 * IOException to onError.
 */
package com.valronia.staff.finance.invoice.input

import android.content.Context

import com.valronia.core.log.Logger

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

internal class CityDataCopier(private val context: Context) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(it: ObservableEmitter<Boolean>) {
        // Holding the lock for the whole copy stops CityDataLoader from reading a half-written
        // file.
        synchronized(CityDataRepository.lock) {
            Logger.debug("InvoiceInputPresenter", "copyCityDataFromAssetsToCache.........lock")
            val assetsFile = context.assets
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                inputStream = assetsFile.open("city.data")
                outputStream = FileOutputStream(CityDataRepository.getCityDataFile(context))
                val array = ByteArray(1024)
                while (true) {
                    // read returns -1 at end of stream, and a short last chunk is written at its
                    // real count, so a 2500-byte asset goes out as 1024, 1024 and 452 bytes.
                    val count = inputStream.read(array)
                    if (-1 == count) {
                        break
                    } else {
                        outputStream.write(array, 0, count)
                    }
                }
                outputStream.flush()
                Logger.debug("InvoiceInputPresenter", "copyCityDataFromAssetsToCache.........success")
                it.onNext(true)
            } catch (e: IOException) {
                e.printStackTrace()
                it.onError(e)
            } finally {
                try {
                    outputStream?.close()
                    inputStream?.close()
                } catch (e: Exception) {
                    Logger.debug("InvoiceInputPresenter", "error when copy")
                    e.printStackTrace()
                    it.onError(e)
                }
            }
        }
    }
}
