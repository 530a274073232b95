/*
 * One rating dimension with a fixed id, name and description; only score is var, held as a String,
 * so it alone can change after creation.
 */
package com.valronia.staff.maintenance.bean

data class BeanEvaluate(
        // 评价维度id
        val evaluationId: String,
        // 评价维度名称
        val evaluationName: String,
        // 评价维度名称描述
        val evaluationDescribe: String,
        // 评价维度分数
        var score: String
)
