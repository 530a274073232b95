/*
 * Holds the center total label and the ring items; totalItemValue sums the item values that slice
 * angles are shared out by.
 */
package com.valronia.common.widget.chart.ring

class ChartRingData (private  val totalName: String, val totalValue: String, val itemList: ArrayList<ChartRingItem>) {

    fun totalItemValue(): Float {
        var sum = 0F
        itemList.forEach {
            sum += it.value
        }

        return sum
    }
}
