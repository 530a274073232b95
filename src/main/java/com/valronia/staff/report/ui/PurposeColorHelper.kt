/*
 * Turns a list of lease-purpose statistics into ring-chart segments. Each bean is first stamped
 * with a color, a label and an ordering index based on its leasePurpose code, and for some codes
 * on its carScopeType. The list is then sorted in place by that index, highest first, and walked
 * once to emit one ChartRingItem per bean that has a known index and a positive count.
 */
package com.valronia.staff.report.ui

import android.graphics.Color
import com.valronia.common.widget.chart.ring.ChartRingItem
import com.valronia.staff.report.bean.PurposeItemBean

object PurposeColorHelper {
    /**
     * Mutates the caller's list: every matched bean gets new _calculate* fields and the list order
     * changes, so anyone reading the list afterwards sees the sorted order.
     */
    fun buildRingItems(itemList: ArrayList<PurposeItemBean>): ArrayList<ChartRingItem> {
        if (itemList.isEmpty()) {
            return ArrayList()
        }
        val items = ArrayList<ChartRingItem>()
        for (data in itemList) {
            assignColorAndIndex(data)
        }
        itemList.sortWith(IndexComparator())
        val size = itemList.size
        for (i in 0 until size) {
            val data = itemList[i]
            // Beans still at index -1, or with a count of zero or less, produce no segment, so the
            // output can be shorter than the input.
            if (data._calculateIndex == -1 || data.statNum <= 0) {
                continue
            }
            // The share flag compares with the very next element of the sorted list, even if that
            // element is skipped above. The last element has no successor and is never shared.
            // Example: two "01" beans with indices 1 and 0 sort as 1 then 0, so the first gets
            // share = true and the second false.
            val next = if (i != size - 1) itemList[i + 1] else null
            val share = next != null && data.leasePurpose != null && data.leasePurpose == next.leasePurpose
            items.add(ChartRingItem(data._calculateName, data._calculateColor, data.statNum, share, false))
        }
        return items
    }

    /**
     * Beans whose leasePurpose is null or matches none of the codes below are left untouched. For
     * codes with two indices, a carScopeType of exactly "renting" takes the lower index and any
     * other value, null included, takes the higher one; those labels join purpose and scope names
     * with a space. Other codes use the purpose name alone, or an empty label when it is null.
     */
    private fun assignColorAndIndex(data: PurposeItemBean) {
        val purpose = data.leasePurpose
        if (purpose != null) {
            when (purpose) {
                "01" -> {
                    data._calculateColor = Color.parseColor("#FF1ACB97")
                    data._calculateName = "${data.leasePurposeName} ${data.carScopeTypeName}"
                    if ("renting" == data.carScopeType) {
                        data._calculateIndex = 0
                    } else {
                        data._calculateIndex = 1
                    }
                }

                "02" -> {
                    data._calculateColor = Color.parseColor("#FFF3B545")
                    data._calculateName = "${data.leasePurposeName} ${data.carScopeTypeName}"
                    if ("renting" == data.carScopeType) {
                        data._calculateIndex = 2
                    } else {
                        data._calculateIndex = 3
                    }
                }

                "03" -> {
                    data._calculateColor = Color.parseColor("#FF9270CA")
                    data._calculateName = data.leasePurposeName ?: ""
                    data._calculateIndex = 4
                }

                "04" -> {
                    data._calculateColor = Color.parseColor("#FFF6D416")
                    data._calculateName = data.leasePurposeName ?: ""
                    data._calculateIndex = 8
                }

                "09" -> {
                    data._calculateColor = Color.parseColor("#FFE8684A")
                    data._calculateName = data.leasePurposeName ?: ""
                    data._calculateIndex = 7
                }

                "08" -> {
                    data._calculateColor = Color.parseColor("#FF5D7092")
                    data._calculateName = data.leasePurposeName ?: ""
                    data._calculateIndex = 9
                }

                "000" -> {
                    data._calculateColor = Color.parseColor("#FF46A9A8")
                    data._calculateName = data.leasePurposeName ?: ""
                    data._calculateIndex = 10
                }

                "06" -> {
                    data._calculateColor = Color.parseColor("#FF83D0EF")
                    data._calculateName = "${data.leasePurposeName} ${data.carScopeTypeName}"
                    if ("renting" == data.carScopeType) {
                        data._calculateIndex = 5
                    } else {
                        data._calculateIndex = 6
                    }
                }

                "0501&0502" -> {
                    data._calculateColor = Color.parseColor("#FF5B8FF9")
                    data._calculateName = data.leasePurposeName ?: ""
                    data._calculateIndex = 11
                }
            }
        }
    }

    /**
     * Orders by _calculateIndex descending, treating a null bean as index -1, so the list runs
     * from the highest index to the lowest.
     */
    private class IndexComparator : Comparator<PurposeItemBean> {
        override fun compare(o1: PurposeItemBean?, o2: PurposeItemBean?): Int {
            val order = (o1?._calculateIndex ?: -1) - (o2?._calculateIndex ?: -1)
            return when {
                order > 0 -> -1 // 值大排前面
                order < 0 -> 1
                else -> 0
            }
        }
    }

}
