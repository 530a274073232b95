/*
 * Renders one BeanMessageList into its list row. setMessage stores the item and sets dirty bit
 * 0x1, and requestRebind schedules executeBindings. That pass copies msgTitle and createTimeStr
 * into the two text views and shows ivIcon only while readState is 0. The dirty word is read and
 * written inside synchronized(this) blocks, so a setter that races a binding pass is not lost.
 */
package com.valronia.staff.message.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valronia.staff.message.bean.BeanMessageList;
import com.valronia.staff.message.R;

public class MessageItemListBindingImpl extends MessageItemListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // ll_title and tv_message_content have no expressions but are exposed as fields, so they
        // get fixed slots 4 and 5 in the bindings array.
        sViewsWithIds.put(R.id.ll_title, 4);
        sViewsWithIds.put(R.id.tv_message_content, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout clRoot;

    public MessageItemListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 6-slot array, and the private constructor casts each slot to its
        // view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MessageItemListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (com.valronia.common.widget.NoWordsTextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.ivIcon.setTag(null);
        this.clRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.clRoot.setTag(null);
        this.tvTitle.setTag(null);
        this.tvTime.setTag(null);
        // setRootTag attaches this binding to the root view so it can be found from that view
        // later.
        setRootTag(root);
        // Calling invalidateAll here ensures a first binding pass even if setMessage is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 is enough: executeBindings tests mask 0x3, so this bit alone
                // refreshes every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A value that is not a BeanMessageList throws ClassCastException on the cast; an unknown
        // id returns false.
        if (com.valronia.staff.message.MessageDataBindingIds.messageBean == variableId) {
            setMessage((BeanMessageList) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers zero observable local fields, so there is never a field change
        // to handle.
        return false;
    }

    @Override
    public void setMessage(BeanMessageList Message) {
        this.message = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.valronia.staff.message.MessageDataBindingIds.messageBean);
        super.requestRebind();
    }

    /**
     * Processes the variable dependencies if there are any variables with invalidation flags set.
     */
    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a setMessage during this pass sets a new
        // bit and schedules another rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageMsgTitle = null;
        int messageReadState = 0;
        java.lang.String messageCreateTimeStr = null;
        int messageReadStateEqualsZeroViewVISIBLEViewGONE = 0;
        com.valronia.staff.message.bean.BeanMessageList message = this.message;
        boolean messageReadStateEquals0 = false;

        // Mask 0x3 means either a new message or invalidateAll triggers the full read.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null message, readState stays 0; e.g. the first pass shows the icon and
                // sets both texts to null.
                if (message != null) {
                    // read message.msgTitle
                    messageMsgTitle = message.getMsgTitle();
                    // read message.readState
                    messageReadState = message.getReadState();
                    // read message.createTimeStr
                    messageCreateTimeStr = message.getCreateTimeStr();
                }


                // read message.readState == 0
                messageReadStateEquals0 = (messageReadState) == (0);
            if((dirtyFlags & 0x3L) != 0) {
                if(messageReadStateEquals0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read message.readState == 0 ? View.VISIBLE : View.GONE
                messageReadStateEqualsZeroViewVISIBLEViewGONE = ((messageReadStateEquals0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, readState 1 gives GONE, so the icon also stops taking layout space.
            this.ivIcon.setVisibility(messageReadStateEqualsZeroViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, messageMsgTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, messageCreateTimeStr);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null
        flag 2 (0x4L): message.readState == 0 ? View.VISIBLE : View.GONE
        flag 3 (0x8L): message.readState == 0 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
