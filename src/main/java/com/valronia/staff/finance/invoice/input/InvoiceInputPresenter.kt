/*
 * Drives the invoice input screen: it submits an invoice through the finance API, keeps a city
 * dataset in sync with the server, reads recently used titles and addresses from preferences, and
 * checks form fields. City data moves from the server, or from a bundled asset when no cache file
 * exists, through CityDataRepository into the cache file. It is then read back on an io thread and
 * handed to the view on the main thread. Network callbacks and the load observer return early once
 * the presenter is detached. Each Rx subscription is collected in disposables so onDestroy can
 * cancel them together.
 */
package com.valronia.staff.finance.invoice.input

import android.text.TextUtils
import com.google.gson.Gson
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.bean.LocationInfo
import com.valronia.core.log.Logger
import com.valronia.core.prefs.AppPrefs
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.finance.Cons
import com.valronia.staff.finance.FinanceApi
import com.valronia.staff.finance.bean.CheckAreaDataVersion
import com.valronia.staff.finance.bean.CityAllData
import com.valronia.staff.finance.bean.InvoiceOpenRequest
import com.valronia.staff.finance.bean.InvoiceRecentAddress
import com.valronia.staff.finance.bean.InvoiceRecentTitle
import com.valronia.staff.finance.bean.ProvinceDasta
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.regex.Pattern
import org.json.JSONObject

class InvoiceInputPresenter : BasePresenter<InvoiceInputView>() {

    /**
     * Holds every Rx subscription made by this presenter so onDestroy can dispose them at once;
     * after it is set to null, the ?. adds simply do nothing.
     */
    private var disposables: CompositeDisposable? = CompositeDisposable()

    companion object {
        private const val TAG: String = "InvoiceInputPresenter"
    }

    /**
     * Flattens the request into the separate form fields the API takes by passing it through Gson
     * and then JSONObject, so each field is looked up by its serialized name and a non-string
     * value reaches the API in its string form.
     */
    fun submitInvoice(input: InvoiceOpenRequest) {
        val json = JSONObject(Gson().toJson(input))
        val call = ServiceCache.getService(FinanceApi::class.java).applyInvoice(
                json.optString("type"),
                json.optString("titleType"),
                json.optString("invoiceTitle"),
                json.optString("identificationNum"),
                json.optString("bankOfDeposit"),
                json.optString("bankAccount"),
                json.optString("recipients"),
                json.optString("recipientsPhone"),
                json.optString("provinceId"),
                json.optString("provinceName"),
                json.optString("cityId"),
                json.optString("cityName"),
                json.optString("areaId"),
                json.optString("areaName"),
                json.optString("address"),
                json.optString("zipCode"),
                json.optString("remarks"),
                json.optString("orderNumList")
        )
        callWhenReady(call)
        view.showLoadingDialog(false)
        // On success the loading dialog closes and the view learns the invoice was created; on
        // failure it closes and an error is shown. Both branches return early once detached, so a
        // destroyed view is never touched.
        call.enqueue(object : SimpleHttpCallback<Boolean>(true, true) {
            override fun onData(data: Boolean?) {
                if (isDetached) {
                    return
                }
                view.hideLoading()
                view.onInvoiceCreated()
            }

            override fun onResult(code: Int?, e: Throwable?, need: Boolean) {
                if (isDetached) {
                    return
                }
                view.hideLoading()
                view.showError(message)
            }

        })
    }

    /**
     * Loads the city data from the cache file, copying the bundled asset into the cache first if none exists.
     */
    fun loadCityData() {
        val cacheExists = cacheExists()
        if (cacheExists) {
            loadCityDataToMemory("CACHE-EXIST")
        } else {
            // With no cache file yet, the bundled asset is copied first; copyAssetCityData loads
            // it into memory only after the copy reports true.
            copyAssetCityData()
        }
    }

    /**
     * Asks the server whether the cached city data is outdated and downloads it if so, or if no cache exists.
     */
    fun checkCityDataVersion() {
        if (cacheExists()) {
            Logger.debug(TAG, "缓存文件存在")
            // This is the version that saveCityData stores after its last successful write, or 0
            // when nothing has been saved yet; this key must match the one saveCityData writes.
            val version = AppPrefs.getInstance().getInt("CITA_DATA_VERSION", 0)
            val call = ServiceCache.getService(FinanceApi::class.java).upgradeArea(version)
            callWhenReady(call)
            call.enqueue(object : SimpleHttpCallback<CheckAreaDataVersion>(true, true) {
                override fun onData(data: CheckAreaDataVersion?) {
                    if (isDetached) {
                        return
                    }

                    // A download starts only for a non-null response with isResult set; otherwise
                    // the existing cache file is left as it is.
                    if (data == null || !data.isResult) {
                        Logger.debug(TAG, "升级检查成功后结果-->不需要升级")
                        return
                    }

                    Logger.debug(TAG, "升级检查成功后结果-->需要升级")

                    fetchCityData()
                }

                // A failed check is only logged, so the current cache stays in place and nothing
                // is retried here.
                override fun onResult(code: Int?, e: Throwable?, need: Boolean) {
                    Logger.debug(TAG, "升级检查失败-->")
                    if (isDetached) {
                        return
                    }
                }
            })
        } else {
            Logger.debug(TAG, "缓存文件不存在，直接联网获取最新数据")
            fetchCityData()
        }
    }

    /**
     * Downloads the full city dataset. After a null body or a network failure it falls back to
     * loadCityData, which shows the cached file, or the bundled asset when there is none, so the
     * view still gets data offline.
     */
    private fun fetchCityData() {
        Logger.debug(TAG, "联网更新最新的城市数据")
        val call = ServiceCache.getService(FinanceApi::class.java).getAllAreaList()
        callWhenReady(call)
        call.enqueue(object : SimpleHttpCallback<CityAllData>(true, true) {
            override fun onData(data: CityAllData?) {
                if (isDetached) {
                    return
                }

                if (data == null) {
                    Logger.debug(TAG, "联网更新最新的城市数据--->失败1")
                    loadCityData()
                    return
                }
                Logger.debug(TAG, "联网更新最新的城市数据--->成功")
                saveCityData(data)
            }

            override fun onResult(code: Int?, e: Throwable?, need: Boolean) {
                Logger.debug(TAG, "联网更新最新的城市数据--->失败2")
                if (isDetached) {
                    return
                }
                loadCityData()
            }
        })
    }

    /**
     * Writes the downloaded dataset to the cache file on an io thread. The version is stored only
     * when the write reports true, so after any other outcome the older version remains and the
     * next checkCityDataVersion asks again. The saved data is then read back from the file, not
     * taken from memory.
     */
    private fun saveCityData(data: CityAllData) {
        Logger.debug(TAG, "保存数据到cache中")
        CityDataRepository.saveCityAllData(data, view.getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables?.add(d)
                    }

                    override fun onNext(t: Boolean) {
                        onSaved(t)
                    }

                    private fun onSaved(result: Boolean) {
                        if (result) {
                            Logger.debug(TAG, "保存数据到cache中----->成功")
                            AppPrefs.getInstance().putInt("CITA_DATA_VERSION", data.versions)
                            loadCityDataToMemory("SAVE")
                        }
                    }

                    // After a write error it falls back to loadCityData, which reads whatever
                    // cache file exists or copies the asset.
                    override fun onError(e: Throwable) {
                        Logger.debug(TAG, "保存数据到cache中----->失败")
                        loadCityData()
                    }
                })
    }

    /**
     * Reads the cache file into a CityAllData on an io thread and passes it to the view on the
     * main thread. reason only labels the log lines, so a cache hit, a save and a copy can be told
     * apart. A read error is only logged, so in that case the view gets no city data.
     */
    private fun loadCityDataToMemory(reason: String) {
        Logger.debug(TAG, "加载城市数据到内存---->" + reason)
        CityDataRepository.loadCityAllData(view.getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CityAllData> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables?.add(d)
                    }

                    override fun onNext(t: CityAllData) {
                        onLoaded(t)
                    }

                    private fun onLoaded(t: CityAllData) {
                        Logger.debug(TAG, "加载城市数据到内存成功---->" + reason)
                        if (isDetached) {
                            return
                        }
                        view.showCityData(t)
                    }

                    override fun onError(e: Throwable) {
                        Logger.debug(TAG, "加载城市数据到内存失败---->" + reason)
                    }
                })
    }

    private fun cacheExists(): Boolean {
        return cacheFile().exists()
    }

    /**
     * CityDataRepository decides where this file lives; loadCityData and checkCityDataVersion each
     * choose their path by whether it exists.
     */
    private fun cacheFile(): File {
        return CityDataRepository.getCityDataFile(view.getContext())
    }

    /**
     * Copies the bundled city data into the cache file on an io thread; only a true result goes on
     * to load it into memory, and an error is just logged.
     */
    private fun copyAssetCityData() {
        Logger.debug(TAG, "拷贝asset中的城市数据到cache中")
        CityDataRepository.copyCityDataFromAssets(view.getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables?.add(d)
                    }

                    override fun onNext(t: Boolean) {
                        onCopied(t)
                    }

                    private fun onCopied(t: Boolean) {
                        if (t) {
                            Logger.debug(TAG, "拷贝asset中的城市数据到cache中---->成功")
                            loadCityDataToMemory("COPY_SUCCESS")
                        }
                    }

                    override fun onError(e: Throwable) {
                        Logger.debug(TAG, "拷贝asset中的城市数据到cache中---->失败")
                    }
                })
    }

    /**
     * Deserializes the JSON kept in preferences under title_company.
     */
    fun getRecentTitle(): InvoiceRecentTitle? {
        return loadFromCache("title_company", InvoiceRecentTitle::class.java)
    }

    /**
     * Electronic invoices keep their recent address under address_elec; every other type shares
     * address_paper.
     */
    fun getRecentAddress(type: Int): InvoiceRecentAddress? {
        if (type == Cons.InvoiceType.VALUES.elec()) {
            return loadFromCache("address_elec", InvoiceRecentAddress::class.java)
        }
        return loadFromCache("address_paper", InvoiceRecentAddress::class.java)
    }

    /**
     * Reads the string stored under key from AppPrefs and lets Gson map it onto clazz, building a
     * new Gson on each call.
     */
    private fun <T> loadFromCache(key: String, clazz: Class<T>): T? {
        val obj = AppPrefs.getInstance().getString(key, "")
        val g = Gson()
        return g.fromJson(obj, clazz)
    }

    fun isValidEmail(email: String?): Boolean {
        val regEx1 = "^[a-z0-9A-Z]([-_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"
        val p = Pattern.compile(regEx1)
        val m = p.matcher(email)
        return m.matches()
    }

    fun isNotEmpty(value: String?): Boolean {
        return !TextUtils.isEmpty(value)
    }

    /**
     * Accepts any value of 11 or more characters that starts with 1: 13800000000 passes,
     * 23800000000 fails on the first character, and the ten-character 1380000000 fails on length.
     */
    fun isValidPhone(phone: String?): Boolean {
        val value = phone ?: ""
        return !TextUtils.isEmpty(value) && value.length >= 11 && value.startsWith("1")
    }

    /**
     * Uses the same length rule as isValidPhone but skips the leading-1 check, so 23800000000
     * passes here.
     */
    fun isPhoneLengthValid(phone: String?): Boolean {
        val value = phone ?: ""
        return !TextUtils.isEmpty(value) && value.length >= 11
    }

    /**
     * Runs LocationMatcher on an io thread; it writes the matched province, city and area names
     * into info itself. The view's onSaveResult then runs on the main thread once per emission, up
     * to three times. A null list ends in onError, which is ignored here.
     */
    fun matchLocation(info: LocationInfo?, list: ArrayList<ProvinceDasta>?) {
        Observable.create(LocationMatcher(list, info))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables?.add(d)
                    }

                    override fun onNext(t: Boolean) {
                        onMatched(t)
                    }

                    private fun onMatched(matched: Boolean) {
                        view?.onSaveResult(matched)
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Disposes every pending Rx subscription so no observer calls back into a destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(TAG, "onUIDestroy")
        disposables?.dispose()
        disposables = null
    }

}
