/*
 * Binds one TextView to the reject reason of a BeanMaintenanceDetail. setModel and invalidateAll
 * mark the binding dirty and request a rebind; executeBindings clears the flag and copies the
 * text. hasPendingBindings reports the flag.
 */
package com.valronia.staff.maintenance.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valronia.staff.maintenance.R;
import com.valronia.staff.maintenance.bean.BeanMaintenanceDetail;

/**
 * Binding of maintenance_activity_detail: the order's model fills the reject reason.
 */
public class MaintenanceActivityDetailBinding extends ViewDataBinding {
    public final TextView tvRejectReason;

    private BeanMaintenanceDetail model;

    private boolean dirty;

    public MaintenanceActivityDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields, so onFieldChange has nothing to report.
        super(bindingComponent, root, 0);
        tvRejectReason = root.findViewById(R.id.tv_reject_reason);
        root.setTag(null);
        setRootTag(root);
        // Marked dirty at once so the first rebind sets the text even with no model, which shows
        // null.
        invalidateAll();
    }

    public BeanMaintenanceDetail getModel() {
        return model;
    }

    public void setModel(BeanMaintenanceDetail model) {
        this.model = model;
        dirty = true;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        tvRejectReason.setText(model == null ? null : model.getRejectReason());
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // False for every id, so the generic variable path never reaches the model; setModel is
        // the way in.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }
}
