/*
 * Carries an Int index alongside a BeanDevice list that may be null, storing both exactly as
 * passed.
 */
package com.valronia.staff.monitor.event

import com.valronia.staff.monitor.bean.BeanDevice

data class EventSelectCar(val index:Int,val list:ArrayList<BeanDevice>?){
    companion object{
        fun create(index:Int, list: ArrayList<BeanDevice>?):EventSelectCar{
            return EventSelectCar(index,list)
        }
    }
}
