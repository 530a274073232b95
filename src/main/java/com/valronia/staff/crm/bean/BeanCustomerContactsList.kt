/*
 * Carries the source and customer-tag dictionary lists and two nullable flags that show or hide
 * the public-pool and personal-pool save buttons.
 */
package com.valronia.staff.crm.bean

import com.valronia.common.bean.BooleanDictItem

/**
 * Every field defaults to null, so a missing list or flag stays null rather than empty or false.
 */
data class BeanCustomerContactsList(

        /**
         * 来源
         */
        var clueSource: ArrayList<BooleanDictItem>? = null,

        /**
         * 客户标签
         */
        var customerTag: ArrayList<BooleanDictItem>? = null,


        /**
         * 是否显示保存到公海按钮
         */
        var showPublicButton: Boolean? = null,

        /**
         * 是否显示保存到私海按钮
         */
        var showPersonalButton: Boolean? = null,
)
