/*
 * Binding that only tags its root. It observes no fields, takes no variables and never has pending
 * work, so a rebind changes nothing.
 */
package com.valronia.staff.maintenance.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of maintenance_choice_item_bind, a layout without variables.
 */
public class MaintenanceChoiceItemBinding extends ViewDataBinding {

    public MaintenanceChoiceItemBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields.
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // False tells the caller the variable does not belong to this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing to refresh, so no rebind is requested.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
