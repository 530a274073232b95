/*
 * Marks serializable objects whose chinese() text PinyinUtils converts into pinyin.
 */
package com.valronia.core.utils.pinyin;

import java.io.Serializable;

public interface CN extends Serializable {
    String chinese();
}
