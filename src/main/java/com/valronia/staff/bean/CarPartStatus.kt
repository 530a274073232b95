/*
 * Describes one car fault with name, description, URLs string and memo, tagged as found at rental
 * or at return.
 */
package com.valronia.staff.bean

class CarPartStatus {
    var problemId: Int = 0
    var problemName: String = ""
    var problemDesc: String = ""
    var problemUrls: String = ""
    var problemMemo: String = ""
    /**
     * Private, so it changes only through the two setters; each new instance starts as a rent
     * fault.
     */
    private var carProblemType = PROBLEM_TYPE_RENT//区分故障类型 是租车还是还车


    fun isRentCarProblem(): Boolean {
        return carProblemType == PROBLEM_TYPE_RENT
    }

    fun setProblemTypeAsRent() {
        carProblemType = PROBLEM_TYPE_RENT//1 - 租车 ; 2 - 还车
    }

    fun setProblemTypeAsReturn() {
        carProblemType = PROBLEM_TYPE_RETURN
    }


    companion object {
        const val PROBLEM_TYPE_RENT = 1//租车故障
        const val PROBLEM_TYPE_RETURN = 2//还车故障
    }
}
