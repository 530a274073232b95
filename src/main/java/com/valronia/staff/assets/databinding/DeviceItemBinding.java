/*
 * Declares the abstract binding for one device list row. Subclasses pass in the bind button and
 * device-type label through the constructor, and setDevice replaces the bound device.
 */
package com.valronia.staff.assets.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valronia.staff.assets.bean.BeanDeviceList;

public abstract class DeviceItemBinding extends ViewDataBinding {

    public final TextView bindButton;

    public final TextView deviceTypeView;

    /**
     * The device shown by this row, read when bindings run; null until setDevice is first called.
     */
    protected BeanDeviceList mDevice;

    protected DeviceItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                TextView bindButton, TextView deviceTypeView) {
        super(bindingComponent, root, localFieldCount);
        this.bindButton = bindButton;
        this.deviceTypeView = deviceTypeView;
    }

    public abstract void setDevice(BeanDeviceList device);
}
