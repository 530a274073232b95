/*
 * Runs a full-screen barcode scan whose decoded text is parsed as JSON into a BeanScan; a
 * non-empty deliveryId is sent to the presenter for a server check, and the check result decides
 * which order-detail screen opens. A CaptureManager subclass hands each decoded text to
 * resultCallback instead of its own result handling, and the activity forwards its lifecycle, key
 * and permission events to that manager and the scanner view. A one-shot layout listener plus
 * updateRectRunnable moves the v_rect_bg view over the viewfinder's framing rect once the scanner
 * has been laid out.
 */
package com.valronia.staff.longrent.order.scaner

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.log.Logger
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanScan
import com.valronia.staff.longrent.bean.BeanScanCheck
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.ViewfinderView
import java.lang.reflect.Type

@Route(path = "/longrent/scanner")
class LongRentScannerActivity : MvpActivity<LongRentScannerPresenter>(), LongRentScannerView {
    // Aligns the rect background with the viewfinder's framing rect once it has been laid out
    private val updateRectRunnable = object :Runnable{
        override fun run() {
            val rect = findViewById<BarcodeView>(R.id.zxing_barcode_surface)?.framingRect
            if(rect == null || rect.top == 0){
                registerLayoutListener()
            }else{
                findViewById<View>(R.id.v_rect_bg)?.visibility = View.VISIBLE
                // v_rect_bg has to be a child of a RelativeLayout for this cast; its top and start
                // margins are then set to the rect's top and left.
                val layoutParams = findViewById<View>(R.id.v_rect_bg)?.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = rect.top
                layoutParams.marginStart = rect.left
                findViewById<View>(R.id.v_rect_bg)?.layoutParams = layoutParams
                findViewById<View>(R.id.v_rect_bg)?.postInvalidate()
            }
        }
    }

    /**
     * requestWindowFeature must run before setContentView. bindViews must come before
     * setupCaptureManager because the manager is built around barcodeScannerView.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.longrent_activity_scanner)
        bindViews()
        setupCaptureManager(savedInstanceState)
        setupListeners()
        registerLayoutListener()
    }

    private fun registerLayoutListener() {
        // The listener removes itself on its first call, so each registration triggers exactly one
        // delayed run of updateRectRunnable, 10 ms later on handler4.
        findViewById<BarcodeView>(R.id.zxing_barcode_surface)?.viewTreeObserver?.addOnGlobalLayoutListener(object:ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                handler4?.postDelayed(updateRectRunnable, 10)
                findViewById<BarcodeView>(R.id.zxing_barcode_surface)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun setupCaptureManager(savedInstanceState: Bundle?) {
        // returnResult is overridden so the screen stays open and the text, or null when there is
        // no rawResult, goes to resultCallback. The callback is read at the time the result
        // arrives.
        captureManager = object : CaptureManager(this, barcodeScannerView) {
            override fun returnResult(rawResult: BarcodeResult?) {
                resultCallback?.onResult(rawResult?.text)
            }
        }
        // initializeFromIntent reads scan settings from the launching intent and the saved state.
        // decode() arms one decode, so any further scan needs another decode() call.
        captureManager?.initializeFromIntent(intent, savedInstanceState)
        captureManager?.decode()
    }

    private fun bindViews() {
        // The scanner and viewfinder ids come from the scanner module's R. The status view comes
        // from this module's R.
        barcodeScannerView = findViewById(com.valronia.scanner.R.id.zxing_barcode_scanner)
        viewfinderView = findViewById(com.valronia.scanner.R.id.zxing_viewfinder_view)
        statusView = findViewById(R.id.zxing_status_view)
    }

    private fun setupListeners() {
        // Empty text, JSON that Gson can't parse, a null bean and an empty deliveryId all go to
        // onParseFailed. For example, {"deliveryId":"D1"} leads to requestScanCheck("D1"), while
        // {} fails. A valid bean is kept in scanResult so onCheckSuccess can read its time later.
        resultCallback = (object : ResultCallback {
            override fun onResult(result: String?) {
                Logger.debug(TAG, "result is $result")
                if (TextUtils.isEmpty(result)) {
                    onParseFailed()
                } else {
                    try {
                        val data = Gson().fromJson<BeanScan>(result, BeanScan::class.java as Type)
                        if(data != null && !TextUtils.isEmpty(data.deliveryId)) {
                            scanResult = data
                            presenter?.requestScanCheck(data.deliveryId)
                        }else{
                            onParseFailed()
                        }
                    } catch (e: Exception) {
                        onParseFailed()
                    }
                }
            }

            // Shows the failure text and re-arms the scanner with onResume and decode, so the user
            // can scan again without leaving the screen.
            fun onParseFailed() {
                    statusView?.setText(R.string.longrent_scanner_scan_fail)
                    captureManager?.onResume()
                    captureManager?.decode()
            }
        })
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                closePage()
            }
        })
    }

    /**
     * Null until setupCaptureManager runs, which is why every lifecycle forward uses a safe call.
     */
    private var captureManager: CaptureManager? = null
    private var resultCallback: ResultCallback? = null

    /**
     * Takes the decoded text. zxing-android-embedded's CaptureManager would finish the screen with
     * it instead.
     */
    interface ResultCallback {
        fun onResult(result: String?)
    }
    private var barcodeScannerView: DecoratedBarcodeView? = null
    private var viewfinderView: ViewfinderView? = null
    /**
     * The last scan that passed parsing. Its time is sent as qr_code_time when a rent detail is
     * opened.
     */
    private var scanResult: BeanScan? = null
    private var statusView: TextView? = null
    override fun onResume() {
        super.onResume()
        captureManager?.onResume()
    }

    override fun onPause() {
        super.onPause()
        captureManager?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        captureManager?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager?.onSaveInstanceState(outState)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A key that the scanner view consumes is not passed on to the activity's default
        // handling.
        return barcodeScannerView?.onKeyDown(keyCode, event) == true || super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        captureManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        const val TAG = "LongRentScannerActivity"
    }

    /**
     * jumpType "2" opens the return detail with from_activity 1, and "1" opens the rent detail
     * with qr_code_time. Both then close this screen. A null data or any other jumpType neither
     * navigates nor closes the page, and no new decode is started.
     */
    override fun onCheckSuccess(data: BeanScanCheck?) {
        when(data?.jumpType){
            "2" ->{
                ARouter.getInstance().build("/longrent/return/detail").withString("order_id", data.orderId)
                        .withString("order_code", data.orderCode)
                        .withInt("from_activity", 1)
                        .navigation()
                closePage()
            }
            "1" ->{
                ARouter.getInstance().build("/longrent/rent/detail").withString("order_id", data.orderId)
                        .withString("order_code", data.orderCode)
                .withString("qr_code_time", scanResult?.time)
                        .navigation()
                closePage()
            }
        }
    }

    /**
     * The presenter has already shown the error toast, so this only closes the screen.
     */
    override fun onCheckFailed() {
        closePage()
    }


}
