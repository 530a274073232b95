package com.valronia.staff.assets;

/**
 * Local ids of the data-bound layouts of this module.
 */
public class DataBindingIds {

    /**
     * Must stay above 0, because the mapper reads 0 as a layout it does not own.
     */
    public final static int LAYOUT_DEVICE_ITEM_LIST = 1;

}
