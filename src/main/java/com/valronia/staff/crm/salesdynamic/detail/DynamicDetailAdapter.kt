/*
 * Shows one sales dynamic as a scrolling list: a header row with the dynamic's own fields and
 * photos, then one row per discussion comment. The header data lives in the `detail` field, set at
 * construction or through setDetail. The comment rows come from the inherited `items` list, which
 * the presenter fills page by page. Adapter position 0 is always the header, and position p ≥ 1
 * maps to `items[p - 1]`. Each view holder narrows the shared bean type with an `is` check before
 * reading fields.
 */
package com.valronia.staff.crm.salesdynamic.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.DateUtils
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanBaseDynamicDetail
import com.valronia.staff.crm.bean.BeanDynamicDetail
import com.valronia.staff.crm.bean.BeanDynamicDetailComment
import com.valronia.staff.crm.salesdynamic.detail.adapter.DetailImageAdapter
import com.valronia.staff.crm.salesdynamic.detail.adapter.DetailSpacingDecoration
import com.valronia.staff.crm.salesdynamic.view.DynamicDetailItemViewLayout

class DynamicDetailAdapter(private val mContext: Context, private var detail: BeanDynamicDetail?)
    : BaseAdapter<BeanBaseDynamicDetail>(mContext) {

    companion object {
        /**
         * Position 0 returns this view type, and onCreateViewHolder inflates the header layout
         * only for it; any other view type inflates a comment row.
         */
        private const val TYPE_HEADER = 2
    }

    /**
     * Swaps the header bean and redraws every row, since the item count also depends on whether
     * detail is null.
     */
    fun setDetail(detail: BeanDynamicDetail?) {
        this.detail = detail

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanBaseDynamicDetail> {
        return if (viewType != TYPE_HEADER) {
            val view = LayoutInflater.from(mContext).inflate(
                    R.layout.crm_item_dynamic_detail_comment, parent, false)
            CommentViewHolder(context, view)
        } else {
            val headerView = LayoutInflater.from(mContext).inflate(
                    R.layout.crm_item_dynamic_detail_header, parent, false)
            HeaderViewHolder(context, headerView)
        }
    }

    /**
     * With detail set and 5 comments loaded, this returns 6: the header plus 5 comments. With
     * detail null it returns 1 whatever `items` holds, so comments stay hidden until the header
     * data arrives.
     */
    override fun getItemCount(): Int {
        return if (detail != null) {
            items.size + 1
        } else {
            1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // the first position always holds the header
        return if (position == 0) {
            TYPE_HEADER
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * Position 3 binds `items[2]`. At position 0 the header is bound only when detail is non-null;
     * otherwise the inflated header keeps whatever its layout or an earlier bind left in it.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<BeanBaseDynamicDetail>, position: Int) {
        if (position >= 1) {
            val bean = items[position - 1]

            holder.bindItem(bean, position)
        } else {
            detail?.let {
                holder.bindItem(it, position)
            }
        }
    }

    /**
     * Row for a single comment. It gets a top margin that depends on its position, and it fills
     * its fields only when the item is a BeanDynamicDetailComment.
     */
    inner class CommentViewHolder(context: Context, itemView: View)
        : BaseViewHolder<BeanBaseDynamicDetail>(context, itemView) {

        private val nameView: TextView = itemView.findViewById(R.id.tv_name)
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)
        private val topLayout: LinearLayout = itemView.findViewById(R.id.ll_top_layout)

        override fun bindItem(item: BeanBaseDynamicDetail, position: Int) {

            // New layout params are built on every bind because holders are recycled. A holder
            // that last showed a later row must lose its 16dp margin when it is reused at position
            // 1.
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // Position 1 is the first comment, directly under the header, so it gets no top gap.
            // Every later comment gets 16dp.
            if (position == 1) {
                params.setMargins(0, DensityUtils.dp2px(0f), 0, 0)
            } else {
                params.setMargins(0, DensityUtils.dp2px(16f), 0, 0)
            }

            topLayout.layoutParams = params


            if (item is BeanDynamicDetailComment) {
                // The same formatted string resource fills the creator line in the header, with
                // the display name and the login name as its two arguments.
                nameView.text = String.format(AppContextHolder.getString(R.string.crm_sales_dynamic_detail_create_person), item.createName, item.loginName)
                timeView.text = DateUtils.formatParsed(DateUtils.dateTimeDash, item.createTime)
                contentView.text = item.discussContent

            }
        }
    }

    /**
     * Header row. It fills the labelled value rows, the location, the text and a 3-column photo
     * grid from a BeanDynamicDetail, and ignores any other bean type.
     */
    inner class HeaderViewHolder(context: Context, itemView: View)
        : BaseViewHolder<BeanBaseDynamicDetail>(context, itemView) {

        private val customerNameView: TextView = itemView.findViewById(R.id.tv_customer_name)
        private val visitWayLayout: DynamicDetailItemViewLayout = itemView.findViewById(R.id.divl_visit_of_way)
        private val visitTypeLayout: DynamicDetailItemViewLayout = itemView.findViewById(R.id.divl_visit_of_type)
        private val createUserLayout: DynamicDetailItemViewLayout = itemView.findViewById(R.id.divl_create_user)
        private val createTimeLayout: DynamicDetailItemViewLayout = itemView.findViewById(R.id.divl_create_time)
        private val tagLayout: DynamicDetailItemViewLayout = itemView.findViewById(R.id.divl_tag)
        private val contactsLayout: DynamicDetailItemViewLayout = itemView.findViewById(R.id.divl_contacts)
        private val phoneLayout: DynamicDetailItemViewLayout = itemView.findViewById(R.id.divl_phone_number)
        private val agreementLayout: DynamicDetailItemViewLayout = itemView.findViewById(R.id.divl_agreement)

        private val locationView: TextView = itemView.findViewById(R.id.tv_location)
        private val picView: TextView = itemView.findViewById(R.id.tv_pic)
        private val picListView: RecyclerView = itemView.findViewById(R.id.rv_pic_list)
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)

        override fun bindItem(item: BeanBaseDynamicDetail, position: Int) {
            if (item is BeanDynamicDetail) {
                customerNameView.text = item.customerName
                visitWayLayout.setValue(item.visitModeDisplay)
                visitTypeLayout.setValue(item.visitTypeDisplay)

                val createPersonFormat = AppContextHolder.getString(R.string.crm_sales_dynamic_detail_create_person)
                val createPersonValue = String.format(createPersonFormat, item.createName, item.loginName)

                createUserLayout.setValue(createPersonValue)
                createTimeLayout.setValue(DateUtils.formatParsed(DateUtils.dateTimeDash, item.createTime))
                tagLayout.setValue(item.followLabelDisplay)
                contactsLayout.setValue(item.linkmanName)
                phoneLayout.setValue(item.linkmanPhone)
                agreementLayout.setValue(item.contractCode)
                // The agreement row stays as laid out only when visitType equals 40; for any other
                // visit type it is set to GONE.
                if (item.visitType != 40) {
                    agreementLayout.visibility = View.GONE
                }

                locationView.text = item.locationName
                contentView.text = item.dynamicContent

                // A fresh image adapter is created and attached on each bind, so the click
                // listener below always captures this bind's URL list.
                val imageAdapter = DetailImageAdapter(context)
                picListView?.adapter = imageAdapter
                picListView?.layoutManager = GridLayoutManager(context, 3)
                // The spacing decoration is added only while the list has none. Rebinding the same
                // holder would otherwise stack another 16dp spacing on each pass.
                if (picListView.itemDecorationCount == 0) {
                    picListView?.addItemDecoration(DetailSpacingDecoration(
                            DensityUtils.dp2px(16f), DensityUtils.dp2px(16f)).setColumns(3)
                    )
                }

                // Collects only the URL of each file, in fileList order, so grid position i
                // matches `imageUrls[i]`.
                val imageUrls = ArrayList<String>()
                for (imageBean in item.fileList) {
                    imageUrls.add(imageBean.fileUrl)
                }

                // With no files, both the photo label and the grid are hidden.
                if (imageUrls.size == 0) {
                    picView.visibility = View.GONE
                    picListView.visibility = View.GONE
                }

                imageAdapter.replaceItems(imageUrls)
                // A tap opens the image browser route with the whole URL list and the tapped
                // index. For example, tapping the second photo passes index 1, so the browser
                // starts there and can still page through the others.
                imageAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<String> {
                    override fun onItemClick(position: Int, item: String) {
                        ARouter.getInstance()
                                .build("/order/image/browser")
                                .withStringArrayList("key_image_browser_url_list", imageUrls)
                                .withInt("key_image_browser_index", position)
                                .navigation(context)
                    }
                })
            }
        }
    }
}
