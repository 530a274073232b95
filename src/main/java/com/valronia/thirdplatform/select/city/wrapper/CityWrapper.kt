package com.valronia.thirdplatform.select.city.wrapper

import com.valronia.thirdplatform.select.city.bean.BeanCity

/** Event carrying the city the user picked. */
class CityWrapper(val city: BeanCity) {
    companion object Factory {
        /**
         * Equivalent to calling the constructor directly with the same city.
         */
        fun create(city: BeanCity): CityWrapper {
            return CityWrapper(city)
        }
    }
}
