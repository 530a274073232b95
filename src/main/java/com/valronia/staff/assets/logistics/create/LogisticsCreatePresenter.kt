/*
 * Drives the shipment-creation screen. loadData pages in items for the view's relation id and
 * turns them into one header record followed by item records. confirmSubmit collects the header
 * fields and item handover counts, validates them, and asks for confirmation before
 * submitLogistics sends them. currentRecord links the two: after a save fails with code 95004 it
 * keeps the first list row, and the next first-page load copies its entries into the new header.
 * Each callback checks isDetached before touching the view.
 */
package com.valronia.staff.assets.logistics.create

import com.google.gson.Gson
import com.valronia.recycler.PagingPresenter
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.DateUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.R
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.bean.LogisticsItem
import com.valronia.staff.assets.bean.SaveLogisticsItem
import com.valronia.staff.assets.event.EventRefresh
import android.view.View
import org.greenrobot.eventbus.EventBus

/// 货运创建页 Presenter
class LogisticsCreatePresenter : PagingPresenter<LogisticsCarRecord, LogisticsCreateView>() {

    /**
     * Set only after a 95004 failure and never cleared here, so every later first-page load copies
     * from it.
     */
    private var currentRecord: LogisticsCarRecord? = null
    //分页加载
    override fun loadData(page: Int, pageSize: Int) {
        val relationId = view?.getRelationId()
        val call =
            ServiceCache.getService(AssetsApi::class.java).getLogisticsSavePage(relationId, page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<LogisticsItem>>(true, true) {
            override fun onSuccess(t: PagingData<LogisticsItem>?) {
                if (isDetached()) return
                val list = t?.result
                // The first page rebuilds the list as header plus item rows; any
                // other page only appends item rows.
                if (page == firstPage()) {
                    val records = ArrayList<LogisticsCarRecord>()
                    // An empty first page gives an empty list with no header row, and confirmSubmit
                    // then returns without doing anything.
                    if (list != null && list.size > 0) {
                        // The relation id doubles as the header's car number, and the
                        // waiting-handover total is taken from the first item only.
                        val carRecord = LogisticsCarRecord.RecordFactory.createCarRecord(
                            relationId,
                            list[0].waitHandoverTotalNumber
                        )
                        // Restores the pickup entries kept after a 95004 failure; car number and
                        // waiting total come from the new page instead.
                        if (null != currentRecord) {
                            carRecord.images.addAll(currentRecord!!.images)
                            carRecord.expectedTime = currentRecord!!.expectedTime
                            carRecord.actualDate = currentRecord!!.actualDate
                            carRecord.actualTime = currentRecord!!.actualTime
                            carRecord.expectedDate = currentRecord!!.expectedDate
                            carRecord.address = currentRecord!!.address
                            carRecord.contact = currentRecord!!.contact
                        }
                        records.add(carRecord)
                        // Item rows are rebuilt from the server data, so handover counts typed
                        // before a refresh start again at 0.
                        for (item in list) {
                            records.add(LogisticsCarRecord.RecordFactory.createItemRecord(item))
                        }
                    }

                    view.getAdapter()?.replaceItems(records)
                    view?.hideLoading()
                } else {
                    // An empty later page leaves the list unchanged but still reports the load as
                    // complete.
                    if (null != list && !list.isEmpty()) {
                        val records = ArrayList<LogisticsCarRecord>()
                        for (item in list) {
                            records.add(LogisticsCarRecord.RecordFactory.createItemRecord(item))
                        }

                        view.getAdapter()?.addItems(records)
                    }
                }

                onLoadComplete(page, true, isPageInRange(true, t?.total), false)
                view?.onLoadFinished()
            }

            override fun onError(t: Throwable) {
                if (isDetached()) return
                onLoadComplete(page, false, isPageInRange(false, 0), true)
                view?.onLoadFinished()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                view?.onLoadFinished()
            }

            override fun onBodyEmpty() {
                if (isDetached()) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                view?.onLoadFinished()
            }

            override fun onNetworkError() {
                if (isDetached()) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                view?.onLoadFinished()
            }
        })
    }

    /**
     * Walks the adapter rows: the type 1 row supplies the header fields, and each type 2 row with
     * a relation id becomes a SaveLogisticsItem. carNumber counts rows whose handoverNumber is
     * above 0; it is not a sum. Example: counts 2, 0 and 1 give three entries and carNumber 2.
     */
    fun confirmSubmit() {
        val relationId = view?.getRelationId()
        val list: ArrayList<LogisticsCarRecord>? = view?.getAdapter()?.getItemList()
        if (null == list || list.isEmpty()) return

        var address: String? = null//取货地址
        var contact: String? = null//联系人
        var expectedDate: String? = null//预计取货时间
        var actualDate: String? = null
        var carNumber = 0
        var images = ArrayList<String>()
        val shippingParam = ArrayList<SaveLogisticsItem>()
        for (record in list) {
            if (record.type == 1) {
                address = record.address
                contact = record.contact
                // Both dates are reformatted from the dateDash to the dateTimeDash pattern, and
                // the checks below test these reformatted values, not the raw ones.
                expectedDate = DateUtils.reformat(record.expectedDate,
                        DateUtils.dateDash, DateUtils.dateTimeDash)
                actualDate =
                        DateUtils.reformat(record.actualDate, DateUtils.dateDash, DateUtils.dateTimeDash)
                images = record.images
                continue
            }

            val rcrelationId = record.relationId
            if (record.type == 2 && null != rcrelationId) {
                val item = SaveLogisticsItem()
                item.rcrelationId = rcrelationId
                item.handoverNumber = record.handoverNumber
                shippingParam.add(item)
                if (0 < record.handoverNumber) carNumber++
            }
        }

        // The checks run in the order actual date, expected date, then count. The first one that
        // fails shows its toast and stops the submission.
        if (actualDate.isNullOrEmpty()) {
            ToastUtils.showShort(R.string.assets_logistics_actual_date_empty)
            return
        }
        if (expectedDate.isNullOrEmpty()) {
            ToastUtils.showShort(R.string.assets_logistics_excepted_date_empty)
            return
        }
        if (0 == carNumber) {
            ToastUtils.showShort(R.string.assets_logistics_car_count_is_zero)
            return
        }

        // The JSON holds every item row with a relation id, including rows whose handover count is
        // 0.
        val shippingParamString = Gson().toJson(shippingParam)
        val image = StringBuilder()
        val size = images.size
        // Joins the image strings with commas and no trailing comma, so three images give two
        // commas and none give an empty string.
        if (0 < size) {
            for (i in 0 until size) {
                image.append(images[i])
                if (i < size - 1) image.append(",")
            }
        }

        // Without an activity, no dialog is shown and nothing is sent.
        val activity = activity ?: return
        val dialog = GreenDialog(activity)
        dialog.setTitleText(AppContextHolder.getString(
            R.string.assets_logistics_dialog_title))
        dialog.setMessageText(AppContextHolder.getString(
            R.string.assets_logistics_dialog_message))
        dialog.setLeftButtonText(AppContextHolder.getString(
            R.string.assets_logistics_dialog_cancel))
        dialog.setRightButtonText(AppContextHolder.getString(
            R.string.assets_logistics_dialog_confirm))
        dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
            // The dialog closes before the request starts, and the loading dialog then covers the
            // save.
            override fun onRightButtonClick(dialog: GreenDialog?, v: View?) {
                DialogUtils.dismissDialog(activity, dialog)
                // Submits the values captured when confirmSubmit ran; edits made while the dialog is
                // open are not included.
                submitLogistics(relationId, contact, address,
                    expectedDate, actualDate, shippingParamString, image.toString())
            }

            override fun onLeftButtonClick(dialog: GreenDialog?, v: View?) {
                DialogUtils.dismissDialog(activity, dialog)
            }
        })
        DialogUtils.showDialog(activity, dialog)
    }

    //点击保存
    private fun submitLogistics(relationId: String?, contact: String?,
            address: String?, expectedDate: String?, actualDate: String?,
            shippingParam: String?, image: String?) {

        // If the presenter is already detached when the user confirms, the request is never sent.
        if (isDetached()) {
            return
        }

        // Every callback path after the detach check hides this loading state again.
        view?.showLoadingDialog(true)//显示加载
        val call =
            ServiceCache.getService(AssetsApi::class.java)
                .saveLogistics(relationId, contact, address, expectedDate, actualDate,
                    shippingParam, image)

        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(t: Any?) {
                if (isDetached()) {
                    return
                }

                view?.hideLoading()
                ToastUtils.showShort(R.string.assets_logistics_create_success)

                //通知刷新
                EventBus.getDefault().post(EventRefresh.create())
                view?.closePage()
            }

            override fun onError(t: Throwable) {
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) {
                    return
                }

                view?.hideLoading()
                // A failure message is shown only when one is present; other failures just hide
                // the loading state.
                val message = message
                if (null != message) {
                    ToastUtils.showShort(message)
                }

                // Code 95004 shows the limit warning and keeps the first row, which is the header
                // after a first-page load, in currentRecord. It then calls refresh so the user can
                // enter the values again without losing them.
                if (95004 == code) {
                    val adapter = view?.getAdapter()
                    if (null != adapter && 0 < adapter.getItemCount()) {
                        view?.showLimitWarning()
                        //重新输入
                        currentRecord = adapter.getItemAt(0)
                        refresh()
                    }
                }
            }

            override fun onBodyEmpty() {
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
            }
        })
    }
}
