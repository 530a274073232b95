/*
 * Loads a vehicle's transfer detail through AssetsApi and gives the view both the raw record and a
 * ready-made list of labelled rows. loadCarInfo shows the loading dialog, passes the call to
 * callWhenReady and then enqueues it. onData and onResult each hide the dialog again, and both
 * return early once the presenter is detached, so a closed screen is never updated. buildInfoItems
 * turns nine nullable fields into label/value rows in a fixed display order.
 */
package com.valronia.staff.assets.transfer.info

import com.valronia.base.mvp.BasePresenter
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.TransferCarInfo
import com.valronia.staff.assets.item.AssetItem

class TransferCarInfoPresenter : BasePresenter<TransferCarInfoView>() {

    fun loadCarInfo(transferNo: String, carId: String) {
        view?.showLoadingDialog(true)

        val call = ServiceCache.getService(AssetsApi::class.java).getTransferCarDetail(transferNo, carId)
        callWhenReady(call)
        call.enqueue(object : SimpleHttpCallback<TransferCarInfo>(true, true) {
            override fun onData(data: TransferCarInfo?) {
                showData(data)
            }

            fun showData(d: TransferCarInfo?) {
                if (isDetached()) return
                view?.hideLoading()
                // A null body leaves the screen empty; only the dialog is hidden.
                if (d == null) return

                view?.showCarInfo(d, buildInfoItems(d))
            }

            // The dialog is hidden here as well, so either callback dismisses it.
            override fun onResult(code: Int?, error: Throwable?, empty: Boolean) {
                if (isDetached()) return
                view?.hideLoading()
            }
        })
    }


    /**
     * A row is added for every field, with an empty string when the field is null, so the list
     * always has nine rows in this order: transfer no, serial no, VIN, model, old number, new
     * number, use type, number colour, company.
     */
    private fun buildInfoItems(transferInfo: TransferCarInfo): ArrayList<AssetItem> {
        val infoItems = ArrayList<AssetItem>()

        infoItems.add(
            AssetItem.CREATOR.create(
                R.string.assets_transfer_car_info_transfer_no,
                transferInfo.vehicleLicenseTransferNo ?: ""
            )
        )

        infoItems.add(
            AssetItem.CREATOR.create(
                R.string.assets_transfer_car_info_no,
                transferInfo.vehicleSerialNo ?: ""
            )
        )

        infoItems.add(
            AssetItem.CREATOR.create(
                R.string.assets_transfer_car_info_vin,
                transferInfo.vehicleVin ?: ""
            )
        )

        infoItems.add(
            AssetItem.CREATOR.create(
                R.string.assets_transfer_car_info_type,
                transferInfo.vehicleModelName ?: ""
            )
        )

        infoItems.add(
            AssetItem.CREATOR.create(
                R.string.assets_transfer_car_info_old_number,
                transferInfo.oldVehicleLicense ?: ""
            )
        )

        infoItems.add(
            AssetItem.CREATOR.create(
                R.string.assets_transfer_car_info_number,
                transferInfo.vehicleLicenseNew ?: ""
            )
        )

        infoItems.add(
            AssetItem.CREATOR.create(
                R.string.assets_transfer_car_info_use_type,
                transferInfo.useNatureName ?: ""
            )
        )

        infoItems.add(
            AssetItem.CREATOR.create(
                R.string.assets_transfer_car_info_number_color,
                transferInfo.vehicleLicenseColorNew ?: ""
            )
        )

        infoItems.add(
            AssetItem.CREATOR.create(
                R.string.assets_transfer_car_info_company,
                transferInfo.diaoruCompanyFinanceStructName ?: ""
            )
        )

        return infoItems
    }
}
