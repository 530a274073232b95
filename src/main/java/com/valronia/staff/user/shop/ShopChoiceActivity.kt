/*
 * Lets the signed-in user pick the employee department they work under, stores that choice in
 * EmployeeInfoStore, then closes. onCreate reads employeeDepartments from UserStore. With none it
 * clears the store, and with exactly one it saves that entry; either way the page finishes before
 * any list is shown. Only with two or more does it fill a vertical list through ChoiceAdapter,
 * whose holders show each entry's bussStructName. Tapping a row saves that entry and finishes,
 * while the top bar's back image finishes without saving.
 */
package com.valronia.staff.user.shop

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronia.app.contract.BaseActivity
import com.valronia.core.EmployeeInfoStore
import com.valronia.core.UserStore
import com.valronia.core.bean.EmployeeInfo
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.user.R
import kotlinx.android.synthetic.main.user_activity_shop_choice.*

@Route(path = "/user/shop/choice")
class ShopChoiceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_shop_choice)

        val items = UserStore.getInstance().user.employeeDepartments
        // A null or empty list leaves nothing to choose, so the store is cleared before the page
        // closes.
        if (items == null || items.size == 0) {
            EmployeeInfoStore.getInstance().clear()
            finish()
            return
        }
        // A single department is saved without asking, so the list and its adapter are never
        // built.
        if (items.size == 1) {
            EmployeeInfoStore.getInstance().save(items[0])
            finish()
            return
        }

        rv_shop_choice.layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
        val adapter = ChoiceAdapter(this)
        rv_shop_choice.adapter = adapter
        // The adapter receives the same list object the user holds, after it is attached to the
        // RecyclerView.
        adapter.replaceItems(items)

        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<EmployeeInfo> {
            override fun onItemClick(position: Int, item: EmployeeInfo) {
                // The tapped row's entry replaces whatever EmployeeInfoStore held; the page then
                // closes straight away.
                EmployeeInfoStore.getInstance().save(item)
                finish()
            }
        })

        // Back finishes without saving, leaving EmployeeInfoStore as it was.
        top_view_shop_choice.setLeftImageClickListener { finish() }
    }

    private class ChoiceAdapter(context: Context) : BaseAdapter<EmployeeInfo>(
            context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<EmployeeInfo> {
            val inflater = context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Parent is passed but attachToRoot is false, so the row takes its layout params from
            // the list and the RecyclerView adds it itself.
            val view = inflater.inflate(
                    R.layout.user_item_shop_choice,
                    parent, false)

            return ChoiceViewHolder(context, view)
        }

        inner class ChoiceViewHolder(context: Context, itemView: View) : BaseViewHolder<EmployeeInfo>(
                context, itemView) {

            private val nameView: TextView

            init {
                nameView = itemView.findViewById(R.id.tv_item_shop_choice)
            }

            override fun bindItem(item: EmployeeInfo, position: Int) {
                // A null bussStructName is shown as an empty label.
                nameView.text = item.bussStructName ?: ""
            }
        }
    }
}
