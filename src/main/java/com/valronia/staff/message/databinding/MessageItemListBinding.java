/*
 * Abstract binding for one message list row. It exposes the row's icon, title row, content, title
 * and time views as final fields, and holds the BeanMessageList that subclasses store through
 * setMessage and then render.
 */
package com.valronia.staff.message.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valronia.common.widget.NoWordsTextView;
import com.valronia.staff.message.bean.BeanMessageList;

public abstract class MessageItemListBinding extends ViewDataBinding {
  public final ImageView ivIcon;

  public final LinearLayout llTitle;

  public final NoWordsTextView tvMessageContent;

  public final TextView tvTitle;

  public final TextView tvTime;

  /**
   * Null until setMessage is called; subclasses read it during the binding pass.
   */
  protected BeanMessageList message;

  protected MessageItemListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIcon, LinearLayout llTitle,
      NoWordsTextView tvMessageContent, TextView tvTitle, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.llTitle = llTitle;
    this.tvMessageContent = tvMessageContent;
    this.tvTitle = tvTitle;
    this.tvTime = tvTime;
  }

  public abstract void setMessage(BeanMessageList message);
}
