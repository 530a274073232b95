/*
 * Shows the detail of one dispatch record, looked up by delivery id. onCreated reads the id from
 * the launching intent and passes it to the presenter. showDepartDetail, the DepartDetailView
 * callback, fills the vehicle texts, the plan, delivery and return item lists, and six attachment
 * and picture sections. Files are sorted by numeric code into paired lists, and each pair feeds
 * one attachment list, one three-column picture grid and one header. The attachment field is
 * shared between the click handlers and the two close paths, which release the last download
 * manager created.
 */
package com.valronia.staff.longrent.order.detail.depart.detail

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanDepartDetail
import com.valronia.staff.longrent.info.AttachmentListAdapter
import com.valronia.staff.longrent.info.DetailItemFactory
import com.valronia.staff.longrent.info.FillingItemAdapter
import com.valronia.thirdplatform.attachment.AttachmentDownloadManager
import com.valronia.thirdplatform.attachment.bean.BeanAttachmentInfo

/**
 * 调度详情页
 */
@Route(path = "/longrent/order/depart/detail")
class DepartCarDetailActivity : MvpActivity<DepartDetailPresenter>(), DepartDetailView {
    /**
     * Read from the "delivery_id" extra, and it is the only key passed to the presenter. It is
     * non-empty whenever onCreated gets past its check.
     */
    private var deliveryId: String? = null
    /**
     * Holds only the download manager created by the most recent attachment click, because each
     * click overwrites it. This instance is released in finish and in onDestroy.
     */
    private var attachment: AttachmentDownloadManager? = null
    companion object {}

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.longrent_activity_depart_car_detail)
        deliveryId = intent?.getStringExtra("delivery_id")
        // A missing or empty id ends the page and returns before the back button is wired or the
        // presenter is called. The layout has already been set by then.
        if (deliveryId.isNullOrEmpty()) {
            finish()
            return
        }
        // The title bar's left image closes the page through finish, so it also releases any
        // download manager.
        findViewById<TopView>(R.id.top_view_title_back)?.setLeftImageClickListener {
            finish()
        }
        // Only the id goes to the presenter; all display work happens later in showDepartDetail.
        presenter.loadDepartDetail(deliveryId)
    }

    /**
     * A null departDetail sets the three header texts and the three remarks to null and hands null
     * to the DetailItemFactory builders. The files block below is then skipped.
     */
    override fun showDepartDetail(departDetail: BeanDepartDetail?) {
        // Texts are assigned even when the value is null, which leaves that TextView empty.
        findViewById<TextView>(R.id.tv_car_config)?.text = departDetail?.vehicleModelName
        findViewById<TextView>(R.id.tv_car_license)?.text = departDetail?.vehicleLicense
        findViewById<TextView>(R.id.tv_order_status)?.text = departDetail?.deliveryStatusName
        // Each of the three item lists is built by DetailItemFactory from the whole record and
        // shown through its own FillingItemAdapter. The section's remark text follows it.
        val plans = DetailItemFactory.buildDepartPlanItems(departDetail)
        findViewById<VerticalListLayout>(R.id.vll_plan_car_list)?.setAdapter(FillingItemAdapter(plans))
        findViewById<TextView>(R.id.tv_plan_car_remark)?.text = departDetail?.dispatchMemo

        val deliveries = DetailItemFactory.buildDeliverItems(departDetail)
        findViewById<VerticalListLayout>(R.id.vll_rent_car_list)?.setAdapter(FillingItemAdapter(deliveries))
        findViewById<TextView>(R.id.tv_rent_car_remark)?.text = departDetail?.deliverMemo

        val returns = DetailItemFactory.buildReturnItems(departDetail)
        findViewById<VerticalListLayout>(R.id.vll_return_car_list)?.setAdapter(FillingItemAdapter(returns))
        findViewById<TextView>(R.id.tv_return_car_remark)?.text = departDetail?.returnMemo


        // The attachment and picture part runs only when files is non-null and holds at least one
        // entry. Otherwise none of the six lists, grids or headers is touched, so they keep
        // whatever state they already had.
        departDetail?.files?.takeIf {it.size > 0}?.let {
            // Six pairs of lists, one attachment list and one picture-URL list per section, are
            // filled in a single pass and consumed below.
            val listPlanCarAttachment = ArrayList<BeanAttachmentInfo>()
            val listPlanCarPic = ArrayList<String>()
            val listRentCarAttachment = ArrayList<BeanAttachmentInfo>()
            val listRentCarPic = ArrayList<String>()
            val listRentCarHandoverAttachment = ArrayList<BeanAttachmentInfo>()
            val listRentCarHandoverPic = ArrayList<String>()
            val listRentCarUnusualAttachment = ArrayList<BeanAttachmentInfo>()
            val listRentCarUnusualPic = ArrayList<String>()
            val listReturnCarAttachment = ArrayList<BeanAttachmentInfo>()
            val listReturnCarPic = ArrayList<String>()
            val listReturnCarHandoverAttachment = ArrayList<BeanAttachmentInfo>()
            val listReturnCarHandoverPic = ArrayList<String>()
            val listLen  = it.size
            // Sort each file by its type code into an attachment list or a picture list
            for (i in 0 until listLen) {
                // Each code sends the file to exactly one list, and a code not listed here matches
                // no branch, so that file appears in no section. Attachment codes go through
                // toAttachmentInfo, while picture codes keep only the URL. For example, files with
                // codes 11, 11 and 12 give listRentCarPic two URLs and listRentCarAttachment one
                // entry.
                when (it[i].code) {
                    201 -> {
                        listPlanCarAttachment.add(toAttachmentInfo(it[i]))
                    }
                    202 -> {
                        // A null fileUrl is added as an empty string rather than skipped, so it
                        // still counts toward the list size used by the header check below.
                        listPlanCarPic.add(it[i].fileUrl?:"")
                    }
                    12 -> {
                        listRentCarAttachment.add(toAttachmentInfo(it[i]))
                    }
                    11 -> {
                        listRentCarPic.add(it[i].fileUrl?:"")
                    }
                    21 -> {
                        listRentCarHandoverAttachment.add(toAttachmentInfo(it[i]))
                    }
                    22 -> {
                        listRentCarHandoverPic.add(it[i].fileUrl?:"")
                    }
                    23 -> {
                        listRentCarUnusualAttachment.add(toAttachmentInfo(it[i]))
                    }
                    24 -> {
                        listRentCarUnusualPic.add(it[i].fileUrl?:"")
                    }
                    101 -> {
                        listReturnCarAttachment.add(toAttachmentInfo(it[i]))
                    }
                    102 -> {
                        listReturnCarPic.add(it[i].fileUrl?:"")
                    }
                    111 -> {
                        listReturnCarHandoverAttachment.add(toAttachmentInfo(it[i]))
                    }
                    112 -> {
                        listReturnCarHandoverPic.add(it[i].fileUrl?:"")
                    }
                }
            }
            //计划出车
            findViewById<VerticalListLayout>(R.id.vll_plan_car_attachment_list)?.setAdapter(AttachmentListAdapter(listPlanCarAttachment).also {adapter ->
                adapter.setOnItemClickListener { position, view, bean ->
                    attachment = AttachmentDownloadManager(this, bean.fileUrl)
                    // Each click builds a new AttachmentDownloadManager for the tapped item's URL
                    // with this activity as context, stores it in the attachment field and calls
                    // fetchAttachmentInfo. The position and view arguments are not used.
                    attachment?.fetchAttachmentInfo()
                }
            })

            //租赁出车
            findViewById<VerticalListLayout>(R.id.vll_rent_attachment_list)?.setAdapter(AttachmentListAdapter(listRentCarAttachment).also {adapter ->
                adapter.setOnItemClickListener { position, view, bean ->
                    attachment = AttachmentDownloadManager(this, bean.fileUrl)
                    attachment?.fetchAttachmentInfo()
                }
            })

            //移交单
            findViewById<VerticalListLayout>(R.id.vll_rent_handover_order_attachment_list)?.setAdapter(AttachmentListAdapter(listRentCarHandoverAttachment).also {adapter ->
                adapter.setOnItemClickListener { position, view, bean ->
                    attachment = AttachmentDownloadManager(this, bean.fileUrl)
                    attachment?.fetchAttachmentInfo()
                }
            })

            //异常单
            findViewById<VerticalListLayout>(R.id.vll_rent_unusual_attachment_list)?.setAdapter(AttachmentListAdapter(listRentCarUnusualAttachment).also {adapter ->
                adapter.setOnItemClickListener { position, view, bean ->
                    attachment = AttachmentDownloadManager(this, bean.fileUrl)
                    attachment?.fetchAttachmentInfo()
                }
            })

            // The return attachment lists follow the same adapter-and-click pattern as the four
            // sections above.
            findViewById<VerticalListLayout>(R.id.vll_return_attachment_list)?.setAdapter(AttachmentListAdapter(listReturnCarAttachment).also {adapter ->
                adapter.setOnItemClickListener { position, view, bean ->
                    attachment = AttachmentDownloadManager(this, bean.fileUrl)
                    attachment?.fetchAttachmentInfo()
                }
            })

            findViewById<VerticalListLayout>(R.id.vll_return_handover_order_attachment_list)?.setAdapter(AttachmentListAdapter(listReturnCarHandoverAttachment).also {adapter ->
                adapter.setOnItemClickListener { position, view, bean ->
                    attachment = AttachmentDownloadManager(this, bean.fileUrl)
                    attachment?.fetchAttachmentInfo()
                }
            })

            // One decoration instance, built from 16dp converted to pixels for both arguments, is
            // added to all six picture grids.
            val itemDecoration = DepartDetailSpacingDecoration(DensityUtils.dpToPx(16f), DensityUtils.dpToPx(16f))
            //计划出车文件
            findViewById<RecyclerView>(R.id.rv_plan_car_pic)?.setAdapter(DepartPictureAdapter(this))
            // Every grid uses three columns. The adapter is set first and then read back through a
            // cast, so replaceItems receives that section's URL list.
            findViewById<RecyclerView>(R.id.rv_plan_car_pic)?.setLayoutManager(GridLayoutManager(this, 3))
            findViewById<RecyclerView>(R.id.rv_plan_car_pic)?.addItemDecoration(itemDecoration)
            // Nested scrolling is turned off on every grid, so the grid does not take part in
            // nested scrolling with its parent.
            findViewById<RecyclerView>(R.id.rv_plan_car_pic)?.isNestedScrollingEnabled = false
            (findViewById<RecyclerView>(R.id.rv_plan_car_pic)?.adapter as? DepartPictureAdapter)?.replaceItems(listPlanCarPic)

            //租赁出车文件
            findViewById<RecyclerView>(R.id.rv_rent_car_pic)?.setAdapter(DepartPictureAdapter(this))
            findViewById<RecyclerView>(R.id.rv_rent_car_pic)?.setLayoutManager(GridLayoutManager(this, 3))
            findViewById<RecyclerView>(R.id.rv_rent_car_pic)?.addItemDecoration(itemDecoration)
            findViewById<RecyclerView>(R.id.rv_rent_car_pic)?.isNestedScrollingEnabled = false
            (findViewById<RecyclerView>(R.id.rv_rent_car_pic)?.adapter as? DepartPictureAdapter)?.replaceItems(listRentCarPic)

            //移交单文件
            findViewById<RecyclerView>(R.id.rv_rent_car_handover_order_pic)?.setAdapter(DepartPictureAdapter(this))
            findViewById<RecyclerView>(R.id.rv_rent_car_handover_order_pic)?.setLayoutManager(GridLayoutManager(this, 3))
            findViewById<RecyclerView>(R.id.rv_rent_car_handover_order_pic)?.addItemDecoration(itemDecoration)
            findViewById<RecyclerView>(R.id.rv_rent_car_handover_order_pic)?.isNestedScrollingEnabled = false
            (findViewById<RecyclerView>(R.id.rv_rent_car_handover_order_pic)?.adapter as? DepartPictureAdapter)?.replaceItems(listRentCarHandoverPic)

            //异常单文件
            findViewById<RecyclerView>(R.id.rv_rent_car_unusual_pic)?.setAdapter(DepartPictureAdapter(this))
            findViewById<RecyclerView>(R.id.rv_rent_car_unusual_pic)?.setLayoutManager(GridLayoutManager(this, 3))
            findViewById<RecyclerView>(R.id.rv_rent_car_unusual_pic)?.addItemDecoration(itemDecoration)
            findViewById<RecyclerView>(R.id.rv_rent_car_unusual_pic)?.isNestedScrollingEnabled = false
            (findViewById<RecyclerView>(R.id.rv_rent_car_unusual_pic)?.adapter as? DepartPictureAdapter)?.replaceItems(listRentCarUnusualPic)

            //调度归还文件
            findViewById<RecyclerView>(R.id.rv_return_car_pic)?.setAdapter(DepartPictureAdapter(this))
            findViewById<RecyclerView>(R.id.rv_return_car_pic)?.setLayoutManager(GridLayoutManager(this, 3))
            findViewById<RecyclerView>(R.id.rv_return_car_pic)?.addItemDecoration(itemDecoration)
            findViewById<RecyclerView>(R.id.rv_return_car_pic)?.isNestedScrollingEnabled = false
            (findViewById<RecyclerView>(R.id.rv_return_car_pic)?.adapter as? DepartPictureAdapter)?.replaceItems(listReturnCarPic)

            //调度归还移交单
            findViewById<RecyclerView>(R.id.rv_return_car_handover_order_pic)?.setAdapter(DepartPictureAdapter(this))
            findViewById<RecyclerView>(R.id.rv_return_car_handover_order_pic)?.setLayoutManager(GridLayoutManager(this, 3))
            findViewById<RecyclerView>(R.id.rv_return_car_handover_order_pic)?.addItemDecoration(itemDecoration)
            findViewById<RecyclerView>(R.id.rv_return_car_handover_order_pic)?.isNestedScrollingEnabled = false
            (findViewById<RecyclerView>(R.id.rv_return_car_handover_order_pic)?.adapter as? DepartPictureAdapter)?.replaceItems(listReturnCarHandoverPic)

            // Each section header is shown when either its attachment list or its picture list is
            // non-empty, and hidden when both are empty. For example, a single code-202 file with
            // no code-201 files still shows the plan header.
            if (listPlanCarAttachment.size > 0 || listPlanCarPic.size > 0) {
                findViewById<TextView>(R.id.tv_plan_car_attachment_char)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_plan_car_attachment_char)?.visibility = View.GONE
            }
            if (listRentCarAttachment.size > 0 || listRentCarPic.size > 0) {
                findViewById<TextView>(R.id.tv_rent_car_attachment_char)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_rent_car_attachment_char)?.visibility = View.GONE
            }

            if (listRentCarHandoverAttachment.size > 0 || listRentCarHandoverPic.size > 0) {
                findViewById<TextView>(R.id.tv_rent_car_handover_order_char)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_rent_car_handover_order_char)?.visibility = View.GONE
            }

            if (listRentCarUnusualAttachment.size > 0 || listRentCarUnusualPic.size > 0) {
                findViewById<TextView>(R.id.tv_rent_car_unusual_char)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_rent_car_unusual_char)?.visibility = View.GONE
            }

            if (listReturnCarAttachment.size > 0 || listReturnCarPic.size > 0) {
                findViewById<TextView>(R.id.tv_return_car_attachment_char)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_return_car_attachment_char)?.visibility = View.GONE
            }

            if (listReturnCarHandoverAttachment.size > 0 || listReturnCarHandoverPic.size > 0) {
                findViewById<TextView>(R.id.tv_return_car_handover_order_char)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_return_car_handover_order_char)?.visibility = View.GONE
            }
        }
    }

    /**
     * Copies the mime type, name, URL and size of one file into a new BeanAttachmentInfo. A null
     * file produces an object with all four fields null instead of failing.
     */
    private fun toAttachmentInfo(file: BeanDepartDetail.BeanItemFile?): BeanAttachmentInfo {
        val attachment = BeanAttachmentInfo()
        attachment.mimeType = file?.mimeType
        attachment.fileName = file?.fileName
        attachment.fileUrl = file?.fileUrl
        attachment.fileSize = file?.fileSize
        return attachment
    }

    /**
     * Releases the last download manager when the activity is destroyed. If finish already ran,
     * release is called on the same object a second time.
     */
    override fun onDestroy() {
        super.onDestroy()
        attachment?.release()
    }

    /**
     * Closing through finish, whether from the missing-id check or the back button, releases the
     * last download manager right away. Before any attachment click the field is null, so nothing
     * is released.
     */
    override fun finish() {
        super.finish()
        attachment?.release()
    }

}
