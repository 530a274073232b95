/*
 * Fetches one car's receive record from the assets API and turns it into labelled rows for the car
 * detail screen. loadCarDetail shows a loading dialog and enqueues the request. On data, it builds
 * either the full or the brief row list from the type argument, then hands the record and the rows
 * to the view. Both callbacks return before touching the view once the presenter is detached. The
 * row builders only read fields of ReceiveCarDetail, and yes/no text is resolved through
 * AppContextHolder, so building rows needs no view.
 */
package com.valronia.staff.assets.receive.car.detail

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.AppContextHolder
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.ReceiveCarDetail
import com.valronia.staff.assets.item.AssetItem

/**
 * Receive car detail presenter.
 */
class CarReceiveDetailPresenter : BasePresenter<CarDetailView>() {

    /**
     * carNo is sent unchanged as the lookup key. type only matters once a response arrives, where
     * it chooses between the two row builders. Each call starts a separate request, so calling
     * again before the first answers leads to two showDetail calls if both return data.
     */
    fun loadCarDetail(carNo: String, type: Int) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(AssetsApi::class.java).getReceiveCarDetail(carNo)
        callWhenReady(call)
        call.enqueue(object : SimpleHttpCallback<ReceiveCarDetail>(true, true) {
            override fun onData(data: ReceiveCarDetail?) {
                // A response can arrive after the screen has gone. Returning here means neither
                // hideLoading nor showDetail reaches a view that has been detached.
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // When the body is null, the loading dialog is still dismissed but showDetail is
                // skipped, so the screen keeps whatever it showed before.
                data ?: return
                // type 1 shows the full list, any other type the brief one
                val assets = if (type == 1) buildFullList(data) else buildBriefList(data)
                // The view gets the raw record as well as the rows, so it can show fields that no
                // row carries.
                view?.showDetail(data, assets)
            }

            // The dialog is hidden here too, with the same detach guard. That way it is dismissed
            // whichever of the two callbacks the base callback ends up invoking for this request.
            override fun onResult(code: Int?, error: Throwable?, isExp: Boolean) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }
        })
    }

    /**
     * Produces 50 rows in a fixed order that is also the display order. Each nullable string falls
     * back to an empty value, so every label is always present even when the server leaves a field
     * out. Adding a row here does not change the brief list.
     */
    private fun buildFullList(data: ReceiveCarDetail): ArrayList<AssetItem> {
        val assets = ArrayList<AssetItem>()
        assets.add(AssetItem.create(R.string.assets_car_car_no, data.vehicleSerialNo ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_purchase_contract, data.purchaseContractNo ?: ""))
        // Unlike its neighbours, this value comes from a method on the record rather than a
        // nullable field, so no empty-string fallback is applied.
        assets.add(AssetItem.create(R.string.assets_car_purchase_type, data.getPurchaseTypeString()))
        assets.add(AssetItem.create(R.string.assets_car_purchase_wait, data.waitPurchaseCode ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_batch_no, data.batchNo ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_model, data.vehicleModelName ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_style, data.configpackName ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_outer_color, data.vehicleColor ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_inner_color, data.vehicleInColor ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_buy_price, data.preferentialPrice ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_vin, data.vehicleVin ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_engine_no, data.engineNum ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_plate_number, data.vehicleLicense ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_usage_nature, data.vehicleProperty ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_register_date, data.registerDate ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_plate_number_color, data.vehicleLicenseColor ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_fuel_type, data.fuelOilType ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_output_volume, data.outputVolume ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_factory, data.manufacturerName ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_type_detail, data.nationalStandardCode ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_environment_standard, data.emissionStandard ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_authorized_count, data.passengerCount ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_invoice_date, data.invoiceOpenDate ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_product_location, data.vehicleFactoryArea ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_invoice_total_amount, data.invoicePric ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_sale_name, data.purchaseSupplierName ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_invoice_amount, data.invoiceNoTaxPric ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_buy_tax, data.purchaseTaxAmount ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_use_people, data.operateBussName ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_owner, data.belongBussName ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_license_owner, data.leaseLicenseBelongOrgName ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_rent_purpose, data.leasePurposeName ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_owner_shop, data.belongStoreName ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_use_department, data.useFinanceStructName ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_oil_type, data.oilNo ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_oil_volume, data.fuelVolume ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_gearbox_type, data.gearboxType ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_driver_style, data.drivingType ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_van_type, data.sedanCount ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_door_count, data.doorCount ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_seat_material, data.seatMaterial ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_airbags_number, data.gasbagNum ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_scrapped_years, data.vehicleOldYear ?: ""))
        // The five equipment flags are shown as localized yes/no text through booleanText instead
        // of raw booleans.
        assets.add(AssetItem.create(R.string.assets_car_has_skylight, booleanText(data.isSkylight)))
        assets.add(AssetItem.create(R.string.assets_car_has_reversing_image, booleanText(data.isReversePortrait)))
        assets.add(AssetItem.create(R.string.assets_car_has_reverse_radar, booleanText(data.isReverseRadar)))
        assets.add(AssetItem.create(R.string.assets_car_has_navigator, booleanText(data.isNavigation)))
        assets.add(AssetItem.create(R.string.assets_car_is_imported, booleanText(data.isImport)))
        assets.add(AssetItem.create(R.string.assets_car_receiver, data.receiveUser ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_received_time, data.receiveCompleteTime ?: ""))
        return assets
    }

    /**
     * Only an explicit true gives the yes text; false and null both give the no text. For example,
     * isImport = null shows the same as isImport = false, so a missing flag cannot be told apart
     * from a negative one on screen.
     */
    private fun booleanText(value: Boolean?): String {
        return if (value == true) {
            AppContextHolder.getString(R.string.assets_car_detail_yes)
        } else {
            AppContextHolder.getString(R.string.assets_car_detail_no)
        }
    }

    /**
     * Produces 16 rows. Each one appears in the full list with the same label, source field and
     * relative order, starting at the VIN. The purchase, colour, registration, equipment and
     * receiver rows are left out. Changing a field mapping in one builder does not change it in
     * the other.
     */
    private fun buildBriefList(data: ReceiveCarDetail): ArrayList<AssetItem> {
        val assets = ArrayList<AssetItem>()
        assets.add(AssetItem.create(R.string.assets_car_vin, data.vehicleVin ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_engine_no, data.engineNum ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_fuel_type, data.fuelOilType ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_output_volume, data.outputVolume ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_factory, data.manufacturerName ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_type_detail, data.nationalStandardCode ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_environment_standard, data.emissionStandard ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_authorized_count, data.passengerCount ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_invoice_date, data.invoiceOpenDate ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_product_location, data.vehicleFactoryArea ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_invoice_total_amount, data.invoicePric ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_sale_name, data.purchaseSupplierName ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_invoice_amount, data.invoiceNoTaxPric ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_buy_tax, data.purchaseTaxAmount ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_use_people, data.operateBussName ?: ""))
        assets.add(AssetItem.create(R.string.assets_car_owner, data.belongBussName ?: ""))
        return assets
    }
}
