/*
 * A serializable holder for a list of long-rent picture address strings.
 */
package com.valronia.staff.longrent.bean

import java.io.Serializable

/**
 * 长租图片地址
 */

class BeanLongRentPictureList : Serializable {
    var pictureList: ArrayList<String>? = ArrayList ()
}
