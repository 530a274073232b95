/*
 * Lets the user pick which organization they work under, or settles the choice without any UI when
 * there is nothing to pick. The list comes either from the launching intent's serialized extra or
 * from the stored user's first-level departments, chosen by the "key_from" extra. A missing or
 * empty list clears the stored organization and closes the page. A single entry is saved and
 * announced at once; otherwise a list is shown with the current organization marked. Both save
 * paths write OrganizationInfoStore before posting EventSelectOrganization, so subscribers that
 * reread the store see the new choice.
 */
package com.valronia.staff.user.organization

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronia.app.contract.BaseActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.event.EventSelectOrganization
import com.valronia.core.OrganizationInfoStore
import com.valronia.core.UserStore
import com.valronia.core.bean.SubCompanyInfo
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.user.R
import kotlinx.android.synthetic.main.user_activity_organization_choice.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/user/organization/choice")
class OrganizationChoiceActivity : BaseActivity() {

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_organization_choice)
        // A missing extra defaults to 1 and takes the intent-list branch. A null intent yields
        // null, and like any other value it uses the user's departments.
        val from = intent?.getIntExtra("key_from", 1)
        val currentOrganizationId = intent?.getStringExtra("key_current_organization_id")
        // Without the current organization id the page closes before any list is read or any
        // stored state changes.
        if (currentOrganizationId.isNullOrEmpty()) {
            closePage()
            return
        }
        val serializable = intent?.getSerializableExtra("key_organization_list")
        val organizationList: ArrayList<SubCompanyInfo>?
        if (from == 1) {
            // With this safe cast, an extra of another type gives null and is handled like an
            // empty list below.
            organizationList = serializable as? ArrayList<SubCompanyInfo>
            organizationList?.size
        } else {
            organizationList = UserStore.getInstance().user.firstListDepartment
        }
        if (organizationList == null || organizationList.size == 0) {
            // With no organizations there is no valid selection, so the stored one is cleared
            // before a toast is shown.
            OrganizationInfoStore.getInstance().clear()
            ToastUtils.showShort(R.string.common_toast_organization_permissions)
            closePage()
            return
        }
        // A single organization is selected right away
        if (organizationList.size == 1) {
            val info = organizationList[0]
            OrganizationInfoStore.getInstance().save(info)
            postOrganizationEvent(info)
            closePage()
            return
        }
        rv_organization_choice.layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
        // The current id is handed over so that each row can compare it with its item's
        // structCode.
        val adapter = OrganizationAdapter(context = this, currentOrganizationId = currentOrganizationId)
        rv_organization_choice.adapter = adapter
        adapter.replaceItems(organizationList)
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<SubCompanyInfo> {
            // Picking a row saves and posts just like the single-entry case, but ends with
            // finish() rather than closePage().
            override fun onItemClick(position: Int, item: SubCompanyInfo) {
                OrganizationInfoStore.getInstance().save(item)
                postOrganizationEvent(item)
                finish()
            }
        })

        // Backing out leaves the stored organization unchanged.
        top_view_organization_choice?.setLeftImageClickListener {
            finish()
        }
    }

    private fun postOrganizationEvent(info: SubCompanyInfo) {
        EventBus.getDefault().post(EventSelectOrganization(info))
    }

    /**
     * currentOrganizationId is fixed at construction; tapping a row finishes the activity, so the
     * mark never needs to move.
     */
    private class OrganizationAdapter(
            context: Context,
            val currentOrganizationId: String) : BaseAdapter<SubCompanyInfo>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SubCompanyInfo> {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.user_item_organization_choice, parent, false)
            return OrganizationHolder(context, view)
        }

        inner class OrganizationHolder(context: Context, itemView: View) : BaseViewHolder<SubCompanyInfo>(context, itemView) {

            private val textView = itemView.findViewById<TextView>(R.id.tv_organization_name)
            private val imageView = itemView.findViewById<ImageView>(R.id.iv_organization_right)

            override fun bindItem(item: SubCompanyInfo, position: Int) {
                // Marks the currently selected organization
                if (currentOrganizationId == item.structCode) {
                    imageView.visibility = View.VISIBLE
                } else {
                    imageView.visibility = View.GONE
                }
                // A null name shows as empty text, not the single space MyFragment uses.
                textView.text = item.structName ?: ""
            }
        }
    }
}
