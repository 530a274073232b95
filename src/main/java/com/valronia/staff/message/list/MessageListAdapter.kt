/*
 * Binds each BeanMessageList into a data-bound message_item_list row; the view holder keeps its
 * binding, so rebinding a recycled row only swaps the bound message.
 */
package com.valronia.staff.message.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.message.R
import com.valronia.staff.message.databinding.MessageItemListBinding
import com.valronia.staff.message.bean.BeanMessageList

internal class MessageListAdapter( context : Context ) : BaseAdapter< BeanMessageList >( context ) {

  override fun onCreateViewHolder(parent : ViewGroup, viewType : Int ) : BaseViewHolder< BeanMessageList > {
    val inflater = context.getSystemService( Context.LAYOUT_INFLATER_SERVICE ) as LayoutInflater
    val binding : MessageItemListBinding = DataBindingUtil.inflate( inflater,
        R.layout.message_item_list, parent, false )
    val view = binding .root
    return MessageViewHolder( binding, context, view )
  }

  private class MessageViewHolder internal constructor( private val binding : MessageItemListBinding, context : Context, itemView : View ) : BaseViewHolder< BeanMessageList >( context, itemView ) {

    override fun bindItem(item : BeanMessageList, position : Int ) {
      // Exposes the item to the layout's binding expressions; the brief text is then set on
      // tvMessageContent directly.
      binding .setMessage( item )
      binding .tvMessageContent .setText( item .msgBriefly )
      // Applies the pending bindings now rather than on the next frame, so a recycled row does not
      // show the previous message's values while it is measured.
      binding .executePendingBindings()
    }
  }
}
