/*
 * Binds one BeanDeviceList to a device list row. setVariable or setDevice stores the device, marks
 * it dirty and asks for a rebind. executeBindings then reads the device's fields, formats them
 * with string resources and writes them into the row's seven views. The device status chooses the
 * bind button's label and text colour, and a status of 2 hides the car number and VIN. Dirty state
 * lives in mDirtyFlags, guarded by synchronizing on the binding, and is cleared each time bindings
 * run.
 */
package com.valronia.staff.assets.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.valronia.staff.assets.DataBindingIds;
import com.valronia.staff.assets.R;
import com.valronia.staff.assets.bean.BeanDeviceList;

public class DeviceItemBindingImpl extends DeviceItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    private final android.widget.LinearLayout rootLayout;

    private final TextView deviceNoView;
    private final TextView deviceStatusView;
    private final TextView simNoView;
    private final TextView carNumberView;
    private final TextView vinView;

    // StateField
    private long mDirtyFlags = -1L;

    public DeviceItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the layout's 8 bound views into an array: index 0 is the root
        // layout, 1 and 7 go to the base class as deviceTypeView and bindButton, and 2 to 6 are
        // kept in this class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DeviceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[7]
                , (TextView) bindings[1]
        );
        // initialize views
        this.rootLayout = (LinearLayout) bindings[0];
        // Each view's tag is cleared once its reference is held in a field.
        this.rootLayout.setTag(null);
        this.deviceNoView = (TextView) bindings[2];
        this.deviceNoView.setTag(null);
        this.deviceStatusView = (TextView) bindings[3];
        this.deviceStatusView.setTag(null);
        this.simNoView = (TextView) bindings[4];
        this.simNoView.setTag(null);
        this.carNumberView = (TextView) bindings[5];
        this.carNumberView.setTag(null);
        this.vinView = (TextView) bindings[6];
        this.vinView.setTag(null);
        // initialize field bindings
        this.bindButton.setTag(null);
        this.deviceTypeView.setTag(null);
        // root
        setRootTag(root);

        // Forces a first binding pass even before any device is set, so every view starts filled.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs the flags; 2 & 0x3 is nonzero, so the next pass rebinds
            // every view.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, whether from invalidateAll (2) or setDevice (1), counts as pending
            // until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The device variable goes by the same id setDevice notifies.
        if (variableId != DataBindingIds.LAYOUT_DEVICE_ITEM_LIST) {
            return false;
        }
        setDevice((BeanDeviceList) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound (localFieldCount 0).
        return false;
    }

    // binders

    @Override
    public void setDevice(BeanDeviceList Device) {
        this.mDevice = Device;
        synchronized (this) {
            // Bit 0x1 marks the device as changed; it falls inside the 0x3 mask that
            // executeBindings tests.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(DataBindingIds.LAYOUT_DEVICE_ITEM_LIST);
        // Schedules executeBindings instead of updating the views here.
        super.requestRebind();
    }

    /**
     * Executes the data bindings at this point.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes the flags and resets them under the lock, so a change arriving during this pass
        // sets fresh bits and schedules another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mDevice is read once so the whole pass works from a single device reference.
        BeanDeviceList Device = mDevice;
        // 0 is View.VISIBLE; it is changed only when the status is 2.
        int carInfoVisibility = 0;
        int deviceStatus = 0;
        String DeviceVehicleVin = null;
        String DeviceDeviceNo = null;
        String DeviceDeviceStatusName = null;
        String DeviceSimNo = null;
        String DeviceDeviceTypeName = null;
        String DeviceVehicleLicense = null;
        String vinText = null;
        String deviceNoText = null;
        String simNoText = null;
        String carNumberText = null;
        Drawable bindButtonBackground = null;
        String bindButtonText = null;
        int bindButtonTextColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null device every string stays null and deviceStatus stays 0, so the button
            // shows the install label and the car details stay visible.
            if (Device != null) {
                // read device.vehicleVin
                DeviceVehicleVin = Device.getVehicleVin();
                // read device.deviceNo
                DeviceDeviceNo = Device.getDeviceNo();
                // read device.deviceStatusName
                DeviceDeviceStatusName = Device.getDeviceStatusName();
                // read device.simNo
                DeviceSimNo = Device.getSimNo();
                // read device.deviceStatus
                deviceStatus = Device.getDeviceStatus();
                // read device.deviceTypeName
                DeviceDeviceTypeName = Device.getDeviceTypeName();
                // read device.vehicleLicense
                DeviceVehicleLicense = Device.getVehicleLicense();
            }
            // The raw fields are passed into format resources rather than set directly on the
            // views.
            vinText = vinView.getResources().getString(R.string.assets_transfer_detail_vin_format, DeviceVehicleVin);
            deviceNoText = deviceNoView.getResources().getString(R.string.assets_list_device_no, DeviceDeviceNo);
            simNoText = simNoView.getResources().getString(R.string.assets_list_device_sim_no, DeviceSimNo);
            // read device.deviceStatus == 1
            boolean deviceStatusEqualsOne = deviceStatus == 1;
            // read device.deviceStatus == 2
            boolean deviceStatusEqualsTwo = deviceStatus == 2;
            carNumberText = carNumberView.getResources().getString(R.string.assets_transfer_detail_car_number_format, DeviceVehicleLicense);

            if ((dirtyFlags & 0x3L) != 0) {
                if (deviceStatusEqualsOne) {
                    dirtyFlags |= 0x8L | 0x20L | 0x200L;
                } else {
                    dirtyFlags |= 0x4L | 0x10L | 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (deviceStatusEqualsTwo) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // The background drawable is the same whatever the status.
            bindButtonBackground = getDrawableFromResource(bindButton, R.drawable.assets_device_bind_bg);
            // Status 1 gives the unbind label and the 282828 colour; any other status, including 0
            // for a null device, gives the install label and the 1ACB97 colour.
            bindButtonText = bindButton.getResources().getString(deviceStatusEqualsOne
                    ? R.string.assets_list_device_unbind : R.string.assets_list_device_install);
            bindButtonTextColor = getColorFromResource(bindButton, deviceStatusEqualsOne
                    ? R.color.color_FF282828 : R.color.color_FF1ACB97);
            // For example, status 2 hides both the car number and the VIN, while status 1 or 3
            // leaves them visible.
            if (deviceStatusEqualsTwo) {
                carInfoVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(deviceNoView, deviceNoText);
            TextViewBindingAdapter.setText(deviceStatusView, DeviceDeviceStatusName);
            TextViewBindingAdapter.setText(simNoView, simNoText);
            TextViewBindingAdapter.setText(carNumberView, carNumberText);
            carNumberView.setVisibility(carInfoVisibility);
            TextViewBindingAdapter.setText(vinView, vinText);
            vinView.setVisibility(carInfoVisibility);
            ViewBindingAdapter.setBackground(bindButton, bindButtonBackground);
            TextViewBindingAdapter.setText(bindButton, bindButtonText);
            bindButton.setTextColor(bindButtonTextColor);
            // The device type name is shown as is, with no format resource.
            deviceTypeView.setText(DeviceDeviceTypeName);
        }
    }

}
