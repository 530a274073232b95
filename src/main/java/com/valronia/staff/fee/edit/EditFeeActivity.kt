/*
 * A screen for editing the amount of one fee item on an order, with a note that must be filled in.
 * onCreated reads the order and fee details from intent extras and closes at once if a required
 * one is missing. It then labels the form according to redactInterfaceStatus. Pressing Save runs
 * the presenter's amount and note checks, shows a loading dialog and passes the stored extras,
 * together with the typed amount and note, to EditFeePresenter.saveFee. The presenter reads the
 * typed values back through the EditFeeView properties.
 */
package com.valronia.staff.fee.edit

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.EmojiEditText
import com.valronia.core.widget.TopView
import com.valronia.staff.R

@Route(path = "/order/fee/edit")
class EditFeeActivity : MvpActivity<EditFeePresenter>(), View.OnClickListener, EditFeeView {

    /**
     * This is read from the field on every access and trimmed, so the counter and validateNote
     * both measure the note without leading or trailing spaces.
     */
    override val note: String
        get() = findViewById<EmojiEditText>(R.id.et_relief_note_msg).text.toString().trim()


    /**
     * These are filled from intent extras in onCreated; the defaults 0 and -1 mean the extra was
     * absent, and onCreated checks for them.
     */
    private var fromPlatformOfSettle: Int = 0
    private var redactInterfaceStatus: Int = 0
    private var orderNo:String?=""
    private var priceCode:String?=""
    private var createType: Int = -1
    private var priceName:String?=""
    private var feeItemPriceName:String?=""
    private var feeItemPriceAmount:String?=""

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_edit_fee)

        fromPlatformOfSettle = intent.getIntExtra("from_platform_of_settle", 0)
        redactInterfaceStatus=intent.getIntExtra("redact_interface_status", 0)
        orderNo=intent.getStringExtra("order_no")
        priceCode=intent.getStringExtra("price_code")
        createType=intent.getIntExtra("create_type", -1)
        priceName=intent.getStringExtra("price_name")
        feeItemPriceName=intent.getStringExtra("fee_item_price_name")
        feeItemPriceAmount=intent.getStringExtra("fee_item_price_amount")

        // A missing platform or status (0), a null or empty price code, or a create type of -1
        // ends the screen before any listener is attached; orderNo is not checked here, and
        // onClick simply returns if it is null.
        if (fromPlatformOfSettle == 0 || redactInterfaceStatus==0 || priceCode.isNullOrEmpty() || createType==-1) {
            finish()
            return
        }

        // The 200 here matches the counter text and the upper bound that validateNote enforces.
        findViewById<EmojiEditText>(R.id.et_relief_note_msg).setProhibitEmoji(200)

        initListeners()

        // With no price name, the title row is hidden instead of showing empty text.
        if (priceName.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_fee_item_title)?.visibility=View.GONE
        }else{
            findViewById<TextView>(R.id.tv_fee_item_title)?.visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_fee_item_title)?.text=priceName
        }
        findViewById<TextView>(R.id.tv_money_name).text=feeItemPriceName
        findViewById<TextView>(R.id.tv_daily_rent_amount).text=feeItemPriceAmount

        // Status 1 uses the reduce_/relief strings and status 2 uses the change_ strings; any
        // other value keeps the layout's default labels.
        when(redactInterfaceStatus){
            1->{
                findViewById<TextView>(R.id.tv_change_money_name).text=AppContextHolder.getString(R.string.reduce_amount_unit)
                findViewById<EditText>(R.id.et_enter_money).hint=AppContextHolder.getString(R.string.hint_enter_reduce_money)
                findViewById<TextView>(R.id.tv_note_msg).text=AppContextHolder.getString(R.string.relief_note)
            }
            2->{
                findViewById<TextView>(R.id.tv_change_money_name).text=AppContextHolder.getString(R.string.change_amount_unit)
                findViewById<EditText>(R.id.et_enter_money).hint=AppContextHolder.getString(R.string.hint_enter_fee_num)
                findViewById<TextView>(R.id.tv_note_msg).text=AppContextHolder.getString(R.string.change_note)
            }
        }
    }

    private fun initListeners() {
        findViewById<TopView>(R.id.top_view_title_back)
            .setLeftImageClickListener {
                finish()
            }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
        findViewById<EmojiEditText>(R.id.et_relief_note_msg)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

                override fun afterTextChanged(editable: Editable) {
                    // The counter counts the trimmed note, so typing "ab " shows 2/200.
                    val length = note.length
                    findViewById<TextView>(R.id.tv_char_length).text = "$length/200"
                }
            })

    }

    override val amount: String
        get() = findViewById<EditText>(R.id.et_enter_money).text.toString().trim()

    override fun onClick(v: View?) {
        if (v==null){
            return
        }
        when (v.id) {
            R.id.tv_cancel->finish()
            R.id.tv_save->{
                // A null orderNo or priceCode makes Save do nothing, without any toast.
                orderNo?:return
                priceCode?:return
                val createType = createType
                // The amount is checked before the note, and each check shows its own toast; the
                // loading dialog appears only after both pass, and the presenter hides it in every
                // callback.
                if (!presenter.validateAmount()) {
                    return
                }
                if (!presenter.validateNote()) {
                    return
                }
                showLoadingDialog(true)
                // The elvis returns above ensure both values are non-null by this point.
                presenter.saveFee(fromPlatformOfSettle,orderNo!!, priceCode!!,createType,amount,note)
            }
        }
    }

    companion object
}
