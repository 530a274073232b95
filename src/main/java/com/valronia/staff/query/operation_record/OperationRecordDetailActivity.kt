package com.valronia.staff.query.operation_record

import android.os.Bundle
import com.valronia.app.contract.BaseActivity
import com.valronia.core.widget.ItemTextView
import com.valronia.core.widget.TopView
import com.valronia.staff.StaffResourceIds.LayoutIds
import com.valronia.staff.StaffResourceIds.ViewIds
import com.valronia.staff.bean.OperationRecord

class OperationRecordDetailActivity : BaseActivity() {

    private var _operationRecord: OperationRecord? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_operation_record_detail)
        this.findViewById<TopView>(ViewIds.top_view_operation_list).setLeftImageClickListener {
            showLoading()
        }
        // Needs a serialized OperationRecord under "operation_record_detail". If the extra is
        // missing, the screen closes instead of showing empty rows.
        _operationRecord = intent.getSerializableExtra("operation_record_detail") as OperationRecord?
        if (_operationRecord == null) {
            finish()
            return
        }
        bindRecord(_operationRecord)
    }

    /**
     * Binds only operator, time, content and the car model and license fields. The store fields
     * shown in list rows are not shown here.
     */
    private fun bindRecord(record: OperationRecord?) {
        findViewById<ItemTextView>(ViewIds.itv_operate_name).setRightText(record?.operatorName)
        findViewById<ItemTextView>(ViewIds.itv_operate_time).setRightText(record?.createTime)
        findViewById<ItemTextView>(ViewIds.itv_operate_content).setRightText(record?.operatorTypeText)

        findViewById<ItemTextView>(ViewIds.itv_before_car_type).setRightText(record?.beforeCarModelName)
        findViewById<ItemTextView>(ViewIds.itv_before_car_license).setRightText(record?.beforeCarLicense)

        findViewById<ItemTextView>(ViewIds.itv_after_car_type).setRightText(record?.afterCarModelName)
        findViewById<ItemTextView>(ViewIds.itv_after_car_license).setRightText(record?.afterCarLicense)
    }
}
