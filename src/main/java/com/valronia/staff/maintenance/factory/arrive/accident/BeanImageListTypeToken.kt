/*
 * Gson type token for an ArrayList of image attachments, used when serializing the activity's
 * upload list.
 */
package com.valronia.staff.maintenance.factory.arrive.accident

import com.google.gson.reflect.TypeToken
import com.valronia.staff.maintenance.bean.BeanImageAttachments

class BeanImageListTypeToken internal constructor() : TypeToken<ArrayList<BeanImageAttachments>>()
