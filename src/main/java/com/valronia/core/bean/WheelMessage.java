/*
 * Wraps one string as an item for a pickerview wheel, which displays whatever getPickerViewText
 * returns.
 */
package com.valronia.core.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 自定义滚轮实体
 */
public class WheelMessage implements IPickerViewData {
    /**
     * Set once in the constructor; no setter exists, so an item's label is fixed after creation.
     */
    private String text;

    public WheelMessage(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "CustomWheelMsg{" +
                "message='" + text + '\'' +
                '}';
    }

    @Override
    public String getPickerViewText() {
        // 必须实现此方法，PickerView会根据此方法返回的字符串显示
        return text;
    }
}
