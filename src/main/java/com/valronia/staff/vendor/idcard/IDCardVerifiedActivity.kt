/*
 * Screen where the user types an ID card number and sees the verification outcome. A tap on the
 * commit button rejects empty input, then hands the number to IDCardVerifiedPresenter. The
 * presenter answers with showResult on success or showVerifyResult with a failure code. Either
 * method makes the shared result row visible and fills in its icon and text.
 */
package com.valronia.staff.vendor.idcard

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.vendor.R

/**
 * 身份证校验页面
 */
@Route(path = "/vendor/idcard/verified")
class IDCardVerifiedActivity : MvpActivity<IDCardVerifiedPresenter>(), IDCardVerifiedView {

    companion object {}

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.vendor_activity_id_card_verified)

        val tvTopView = findViewById<TopView>(R.id.top_view_id_card_verified)
        tvTopView?.setLeftImageClickListener { closePage() }

        val tvIDCommit = findViewById<TextView>(R.id.tv_id_verified_commit)
        tvIDCommit?.setOnClickListener {
            // A missing EditText or null text becomes an empty string, which the check below turns
            // into the empty-input toast.
            val idCard = findViewById<EditText>(R.id.et_id_card_verified)?.text?.toString() ?: ""

            // Only a zero-length string is rejected here; input made of spaces alone still reaches
            // the presenter.
            if (idCard.isEmpty()) {
                ToastUtils.showShort(AppContextHolder.getString(R.string.vendor_id_card_verified_input_info_empty))
                return@setOnClickListener
            }

            presenter?.verifyIdCard(idCard)
        }
    }

    /**
     * Success path: makes the result row visible and always shows the registered icon. A null or
     * empty message sets empty text, so text left from an earlier response is cleared.
     */
    override fun showResult(result: String?) {
        findViewById<LinearLayout>(R.id.ll_id_card_verified_result)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_id_card_verified_result)?.setImageResource(R.drawable.vendor_id_card_register)
        val tvIdResult = findViewById<TextView>(R.id.tv_id_card_verified_result)

        if (result.isNullOrEmpty()) {
            tvIdResult?.text = ""
        } else {
            tvIdResult?.text = result
        }
    }

    override fun showVerifyResult(code: Int?, result: String?) {
        findViewById<LinearLayout>(R.id.ll_id_card_verified_result)?.visibility = View.VISIBLE

        val drawableView = findViewById<ImageView>(R.id.iv_id_card_verified_result)
        // Code 2100 picks the format-error icon; every other code, null included, gets the
        // unregistered icon. For example, 2005 and 9999 show the same image.
        when(code){
            2100-> {
                drawableView?.setImageResource(R.drawable.vendor_id_card_format_error)
            }
            2005, 2110-> {
                drawableView?.setImageResource(R.drawable.vendor_id_card_unregister)
            }
            else-> {
                drawableView?.setImageResource(R.drawable.vendor_id_card_unregister)
            }
        }
        val tvIdResult = findViewById<TextView>(R.id.tv_id_card_verified_result)

        if (result.isNullOrEmpty()) {
            tvIdResult?.text = ""
        } else {
            tvIdResult?.text = result
        }
    }
}
