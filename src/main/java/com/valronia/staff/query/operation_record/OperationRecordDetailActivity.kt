/*
 * Shows a single OperationRecord passed as a Serializable under "operation_record_detail", and
 * closes when that extra is missing. Only the operator, time, operation text and the car model and
 * license before and after are bound. The store fields shown in the list rows are not filled here.
 */
package com.valronia.staff.query.operation_record

import android.os.Bundle
import com.valronia.app.contract.BaseActivity
import com.valronia.core.widget.ItemTextView
import com.valronia.core.widget.TopView
import com.valronia.staff.R
import com.valronia.staff.bean.OperationRecord

class OperationRecordDetailActivity : BaseActivity() {

    private var _operationRecord: OperationRecord? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_operation_record_detail)
        this.findViewById<TopView>(R.id.top_view_operation_list).setLeftImageClickListener {
            closePage()
        }
        // The cast to a nullable type turns a missing extra into null, and the check below handles
        // that. An extra of another type would still throw a ClassCastException.
        _operationRecord = intent.getSerializableExtra("operation_record_detail") as OperationRecord?
        if (_operationRecord == null) {
            finish()
            return
        }
        bindRecord(_operationRecord)
    }

    /**
     * Uses safe calls, so a null record would pass null to every field instead of throwing.
     */
    private fun bindRecord(record: OperationRecord?) {
        findViewById<ItemTextView>(R.id.itv_operate_name).setRightText(record?.operatorName)
        findViewById<ItemTextView>(R.id.itv_operate_time).setRightText(record?.createTime)
        findViewById<ItemTextView>(R.id.itv_operate_content).setRightText(record?.operatorTypeText)

        findViewById<ItemTextView>(R.id.itv_before_car_type).setRightText(record?.beforeCarModelName)
        findViewById<ItemTextView>(R.id.itv_before_car_license).setRightText(record?.beforeCarLicense)

        findViewById<ItemTextView>(R.id.itv_after_car_type).setRightText(record?.afterCarModelName)
        findViewById<ItemTextView>(R.id.itv_after_car_license).setRightText(record?.afterCarLicense)
    }
}
