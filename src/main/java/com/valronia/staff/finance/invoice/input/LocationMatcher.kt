/*
 * Walks the nested province, city and area lists, looking up the ids already set on info and
 * writing the matching names back into that same object, so callers read the result from info and
 * use the emissions only as progress signals.
 */
package com.valronia.staff.finance.invoice.input

import com.valronia.core.bean.LocationInfo
import com.valronia.core.log.Logger
import com.valronia.staff.finance.bean.AreaDic
import com.valronia.staff.finance.bean.CityDicDTO
import com.valronia.staff.finance.bean.ProvinceDasta
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.ArrayList

/**
 * Fills in the province, city and area names of [info] from [list], emitting true for each level that matches.
 */
internal class LocationMatcher internal constructor(private val list: ArrayList<ProvinceDasta>?, private val info: LocationInfo?) : ObservableOnSubscribe<Boolean> {

    /**
     * Only the first province whose id matches is examined: each labeled break leaves all three
     * loops at once, whether or not a deeper match was found, and onComplete follows. For example,
     * a matching province with no matching city gives one true and then completion, while a match
     * at all three levels gives three trues.
     */
    override fun subscribe(it: ObservableEmitter<Boolean>) {
        if (list != null) {
            outer@ for (dasta: ProvinceDasta in list) {
                if (info?.provinceId == dasta.provinceId) {
                    info?.provinceName = dasta.provinceName

                    Logger.debug("InvoiceInputPresenter", "命中省份--->" + dasta.provinceName)

                    it.onNext(true)

                    // This local list shadows the constructor's list for the rest of the province
                    // branch.
                    val list = dasta.cityDicDTOList

                    if (list != null) {
                        for (city: CityDicDTO in list) {
                            if (city.cityId == info?.cityId) {
                                info?.cityName = city.cityName

                                Logger.debug("InvoiceInputPresenter", "命中城市--->" + city.cityName)

                                it.onNext(true)

                                val list2 = city.areaDicList

                                if (list2 != null) {
                                    for (area: AreaDic in list2) {
                                        if (area.areaId == info?.areaId) {
                                            info?.areaName = area.areaName

                                            Logger.debug("InvoiceInputPresenter", "命中区域--->" + area.areaName)

                                            it.onNext(true)
                                            break@outer
                                        }
                                    }
                                }
                                break@outer
                            }
                        }
                    }
                    break@outer
                }
            }
            it.onComplete()
        } else {
            // A null list is reported as an error with no emission before it.
            it.onError(Exception("null input"))
        }
    }

}
