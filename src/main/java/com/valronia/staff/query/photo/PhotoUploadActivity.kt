/*
 * Edits the photo set of one order named by the "orderNo" intent extra. onCreated checks the
 * extra, wires the top bar and asks the presenter to load; the presenter answers through
 * showPictures, which builds the adapter with the URLs plus an add cell. Delete, preview and
 * upload callbacks from the adapter change its list. Save sends the comma-joined URLs to the
 * presenter, and onSaveSuccess records them and closes. Unsaved changes are found by comparing
 * savedUrls with the join of the adapter's current list; the save button and back navigation both
 * use this check.
 */
package com.valronia.staff.query.photo

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.dialog.ConfirmDialog
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.CollectionUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.R
import com.valronia.staff.StaffNavigator
import com.valronia.staff.bean.PictureList

class PhotoUploadActivity : MvpActivity<PhotoQueryPresenter>(), PhotoUploadView,
    PhotoAdapter.PhotoListener {

    /**
     * Set by validateOrderNo; the page closes when it is empty.
     */
    private var orderNo: String? = null
    private var adapter: PhotoAdapter? = null
    /**
     * Comma-joined URL strings without the sentinel; savedUrls is the baseline that isSaved
     * compares against.
     */
    private var initialUrls = ""
    private var savedUrls = ""

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_photo_upload)
        initView()
        // Checking first means the presenter is never asked to load or save with an empty order
        // number.
        if (validateOrderNo()) {
            initListeners()
            loadPictures()
        }
    }

    private fun validateOrderNo(): Boolean {
        orderNo = intent.getStringExtra("orderNo")
        if (TextUtils.isEmpty(orderNo)) {
            closePage()
            return false
        }
        return true
    }

    private fun loadPictures() {
        presenter?.loadPhotos(orderNo)
    }

    private fun initListeners() {
        val topView = findViewById<TopView?>(R.id.top_view)
        topView?.setRightTextClickListener {
            // When nothing has changed, save only shows the success toast and sends no request.
            if (isSaved()) {
                ToastUtils.showShort(R.string.save_success)
            } else {
                presenter.savePhotoUrls(orderNo, currentUrls())
            }
        }
        findViewById<TopView?>(R.id.top_view)?.setLeftImageClickListener {
            onBackPressed()
        }
    }

    /**
     * With unsaved changes, leaving needs confirmation; only the dialog's right button goes back.
     */
    override fun onBackPressed() {
        if (isSaved()) {
            super.onBackPressed()
        } else {
            val title = getString(R.string.query_check_img_upload_confirm_title)
            val leftText = getString(R.string.query_check_cancel)
            val rightText = getString(R.string.query_check_confirm)
            showConfirmDialog(title, leftText, rightText, object : ConfirmDialog.ConfirmListener {
                override fun onRightClick(dialog: ConfirmDialog?, v: View?) {
                    callSuperBackPressed()
                }

                override fun onLeftClick(dialog: ConfirmDialog?, v: View?) {}
            })
        }
    }

    /**
     * Lets the dialog's listener reach the activity's own back handling without going through the
     * unsaved check again.
     */
    private fun callSuperBackPressed() {
        super.onBackPressed()
    }

    private fun showConfirmDialog(
        title: String, leftText: String, rightText: String,
        listener: ConfirmDialog.ConfirmListener
    ) {
        val dialog = ConfirmDialog(this)
        dialog.setMessage(title)
        dialog.setLeftText(leftText)
        dialog.setRightText(rightText)
        dialog.setListener(listener)
        DialogUtils.showDialog(this, dialog)
    }

    private fun showDeleteDialog(
        activity: AppCompatActivity, title: String, message: String,
        leftText: String, rightText: String, listener: NoTitleDialog.NoTitleDialogListener
    ) {
        val dialog = NoTitleDialog(activity)
        dialog.setTitle(title)
        dialog.setMessageText(message)
        dialog.setLeftButtonText(leftText)
        dialog.setRightButtonText(rightText)
        dialog.setOnButtonClickListener(listener)
        DialogUtils.showDialog(activity, dialog)
    }

    /** True when the current photo list equals the last saved one. */
    private fun isSaved(): Boolean {
        // Before pictures load, both sides are "" (joinUrls of a null list), so back leaves at
        // once.
        return savedUrls == currentUrls()
    }

    /**
     * Each call creates a new adapter and replaces any earlier one together with its list.
     */
    override fun showPictures(data: PictureList?) {
        initialUrls = pictureUrlsOf(data)
        savedUrls = initialUrls
        val urlList = splitUrls(initialUrls)
        adapter = PhotoAdapter(this)
        findViewById<RecyclerView>(R.id.gv)?.adapter = adapter
        findViewById<RecyclerView>(R.id.gv)?.layoutManager =
            GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        adapter?.setPhotoListener(this)
        adapter?.replaceItems(urlList)
    }

    private fun pictureUrlsOf(data: PictureList?): String {
        return joinUrls(data?.pictureList)
    }

    private fun currentUrls(): String {
        return joinUrls(adapter?.getItemList())
    }

    /**
     * Skips the sentinel and puts commas between URLs. For ["a","b",ADD], index 0 gives "a,",
     * index 1 gives "a,b," because 1 < 2, and the sentinel adds nothing. The trailing comma is
     * then cut, giving "a,b"; a null or empty list gives "".
     */
    private fun joinUrls(urls: List<String>?): String {
        val sb = StringBuilder()
        if (urls != null) {
            urls.forEachIndexed { index, url ->
                if (TextUtils.equals(url, PhotoAdapter.ADD_IMG_MODEL).not()) {
                    sb.append(url)
                    if (index < urls.size - 1) {
                        sb.append(",")
                    }
                }
            }
        }
        val result = sb.toString()
        return if (result.endsWith(",")) result.substring(0, result.length - 1) else result
    }

    /**
     * Drops empty pieces and adds the add cell while there are fewer than 9 photos. For example,
     * "a,,b" becomes [a, b, ADD], while nine URLs give no add cell.
     */
    private fun splitUrls(urls: String): ArrayList<String> {
        val urlList = ArrayList<String>()
        if (urls.isNullOrEmpty()) {

        } else {
            val split = urls.split(",")
            if (CollectionUtils.isNotEmpty(split)) {
                split.forEach { url ->
                    if (TextUtils.isEmpty(url).not()) {
                        urlList.add(url)
                    }
                }
            }
        }
        if (urlList.size < 9) {
            urlList.add(PhotoAdapter.ADD_IMG_MODEL)
        }
        return urlList
    }

    /**
     * Works like splitUrls but appends into the caller's list and adds no sentinel.
     */
    private fun splitUrlsInto(urlList: ArrayList<String>, urls: String) {
        if (urls.isNullOrEmpty()) {

        } else {
            val split = urls.split(",")
            if (CollectionUtils.isNotEmpty(split)) {
                split.forEach { url ->
                    if (TextUtils.isEmpty(url).not()) {
                        urlList.add(url)
                    }
                }
            }
        }
    }

    /**
     * The dialog only asks for confirmation; the list changes only on the right button.
     */
    override fun onDeleteClick(url: String) {
        val title = getString(R.string.order_query_photo_delete)
        val message = getString(R.string.order_query_photo_delete)
        val left = getString(R.string.query_check_cancel)
        val right = getString(R.string.query_check_confirm)
        showDeleteDialog(this, title, message, left, right, object : NoTitleDialog.NoTitleDialogListener {
            override fun onRightButtonClick(dialog: NoTitleDialog?, v: View?) {
                val oldSize = adapter?.getItemList()?.size ?: 0
                // The contains check skips a URL that is already gone, for example after a
                // repeated confirmation.
                if (adapter?.getItemList()?.contains(url) == true) {
                    adapter?.removeItem(url)
                    val items = adapter?.getItemList()
                    // When the list was full at 9 photos it had no add cell, so one is appended
                    // after a deletion to allow adding again.
                    val hasAddModel = items?.contains(PhotoAdapter.ADD_IMG_MODEL) == true
                    if (hasAddModel.not()) {
                        adapter?.addItem(PhotoAdapter.ADD_IMG_MODEL)
                    }
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun onLeftButtonClick(dialog: NoTitleDialog?, v: View?) {}
        })
    }

    override fun onPreviewClick(url: String) {
        if (adapter?.getItemList()?.contains(url) == true) {
            val urlList = ArrayList<String>()
            // The preview list is rebuilt without the sentinel, so the index found below refers to
            // photos only.
            splitUrlsInto(urlList, currentUrls())
            var position = -1
            for ((index, previewUrl) in urlList.withIndex()) {
                // If a URL appeared twice, the last match would win; onUploadSuccess keeps
                // duplicates out.
                if (TextUtils.equals(url, previewUrl)) {
                    position = index
                }
            }
            if (position > -1) {
                StaffNavigator.openImageBrowser(this, urlList, "", position)
            }
        }
    }

    override fun onUploadSuccess(url: String) {
        // Duplicate uploads are ignored. Otherwise the add cell is removed, the URL appended and
        // the add cell re-appended last while fewer than 9 items remain. With 8 photos plus the
        // add cell, this gives 8, then 9, and no add cell, so the grid holds at most 9 photos.
        if (adapter?.getItemList()?.contains(url) != true) {
            adapter?.removeItem(PhotoAdapter.ADD_IMG_MODEL)
            adapter?.addItem(url)
            if ((adapter?.getItemList()?.size ?: 0) < 9) {
                adapter?.addItem(PhotoAdapter.ADD_IMG_MODEL)
            }
        }
    }

    override fun onSaveSuccess(urls: String) {
        // The baseline is updated before closing so any later unsaved check sees the saved state.
        savedUrls = urls
        ToastUtils.showShort(R.string.save_success)
        closePage()
    }

    override fun finish() {
        // Releasing here frees the adapter's image getter and listener on every way the page ends
        // through finish.
        super.finish()
        adapter?.release()
    }

    private fun initView() {}

    companion object
}
