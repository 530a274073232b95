/*
 * Shows a set of image URLs as a paged large view with dot indicators, above a thumbnail strip
 * where pictures can be added, deleted or tapped, and saves the result through
 * PhotographPresenter. Intent extras give the starting comma-separated URLs, the ids and the edit
 * flag; setupRecyclerViews splits the URLs into topImageList for the pager and bottomImageList for
 * PhotoListAdapter, each capped at three. Adapter callbacks edit both lists at the same index and
 * apply the caps again. Saving sends the joined top list; onSaveResult stores it in
 * currentImageUrls, and leaving the page returns a result only when that differs from the URLs the
 * page was opened with.
 */
package com.valronia.staff.photograph

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.dialog.ConfirmDialog
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.CollectionUtils
import com.valronia.core.viewpager.PageListener
import com.valronia.core.viewpager.ViewPagerLayoutManager
import com.valronia.core.widget.TopView
import com.valronia.staff.R

/**
 * 照片查看和上传
 * （显示照片的大图和缩略图，以及上传图片）
 */
class PhotographActivity : MvpActivity<PhotographPresenter>(), PhotoListAdapter.ActionListener, PhotographView {
    private var layoutManager: ViewPagerLayoutManager? = null
    private var gainerId: String? = null
    private var problemId: Int = 0
    private var imageUrls: String? = null    //进入时的imgUrl
    private var currentImageUrls: String? = null   //每次上传成功后，当前的imgUrl
    private var bottomAdapter: PhotoListAdapter? = null
    private var canEdit: Boolean = true
    private var type: Int = 1

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_photograph)

        findViewById<TopView>(R.id.top_view_photograph).setLeftImageClickListener { onBackPressed() }

        // Without a non-empty gainer id the lists are never built and the page closes.
        val result = readIntentExtras()
        if (result) {
            setupRecyclerViews()
            bindSaveButton()
        } else {
            closePage()
        }
    }

    private fun bindSaveButton() {
        findViewById<Button>(R.id.save).setOnClickListener {
            // Nothing differs from the last saved string, so no request is sent and success is
            // shown at once.
            if (isUnchanged()) {
                ToastUtils.showShort(R.string.save_success)
            } else {
                val imgUrl: String = joinImageUrls()
                //1：只保存
                presenter.submitSave(gainerId, problemId, type, imgUrl, 1, useNewUrl ?: false)
            }
        }
    }

    //上传成功后收到回调
    override fun onSaveResult(imgUrl: String, actionType: Int) {
        // Stored before the branch so that isUrlsUnchanged compares the entry URLs with what was
        // just saved.
        currentImageUrls = imgUrl
        when (actionType) {
            1 -> {
                //只是保存，且成功，不做其他额外操作
                ToastUtils.showShort(R.string.save_success)
            }
            2 -> {
                //保存以后，退出，如果退出前修改的结果，则返回成功，否则直接退出即可。
                if (isUrlsUnchanged()) {
                    superOnBackPressedInternal()
                } else {
                    finishWithResult()
                }
            }
        }
    }

    /**
     * 获取传递过来的数据
     */
    private fun readIntentExtras(): Boolean {
        canEdit = intent.getBooleanExtra("key_can_edit", true)
        gainerId = intent.getStringExtra("key_gainer_id")
        // Missing id or type extras default to -1 and are passed on to the save call as they are.
        problemId = intent.getIntExtra("key_problem_id", -1)
        type = intent.getIntExtra("key_type", -1)
        //编辑时Activity界面
        imageUrls = intent.getStringExtra("key_image_urls")
        useNewUrl = intent.getBooleanExtra("key_is_use_new_url", false)
        currentImageUrls = imageUrls
        //设置标题
        val title = intent.getStringExtra("key_title")
        if (!TextUtils.isEmpty(title)) {
            findViewById<TopView>(R.id.top_view_photograph).setTitle(title)
        }

        // True only when a gainer id was supplied; the other extras may be missing.
        return !TextUtils.isEmpty(gainerId)
    }

    private var topAdapter= PhotoLookAdapter(this)
    private var topImageList = arrayListOf<String>()
    private var bottomImageList = arrayListOf<String>()
    /**
     * Nullable, so callers fall back to false with the elvis operator.
     */
    private var useNewUrl:Boolean ? =false
    //绑定数据图片数据
    private fun setupRecyclerViews() {
        layoutManager = ViewPagerLayoutManager(this, OrientationHelper.HORIZONTAL)
        findViewById<RecyclerView>(R.id.rv_top).layoutManager = layoutManager

        val horizontalLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_bottom).layoutManager = horizontalLayoutManager

        layoutManager?.setPageListener(object : PageListener {
            override fun onPageSelected(i: Int, isBottom: Boolean, selectView: View) {
                updateIndicator(i)
            }
            override fun onPageScrolled(isBottom: Boolean, i: Int, selectView: View) {
            }
            override fun onPageAttached(view: View) {
                // Draws the dots for the first page as soon as the pager attaches a view.
                updateIndicator(0)   //这里设置当1张或以上图片轮播才显示
            }
        })

        //图片列表显示
        if (!TextUtils.isEmpty(imageUrls)) {
            // Split on commas, e.g. "a,b" gives [a, b] in both lists, and a value with no comma
            // gives a single item.
            val urlList:List<String> ?= imageUrls?.split(",")
            if (CollectionUtils.isNotEmpty(urlList)) {
                if (urlList != null) {
                    for (url in urlList) {
                        topImageList.add(url)
                        bottomImageList.add(url)
                    }
                }
            }
        }
        //最多显示3张
        var showImages = arrayListOf<String>()
        showImages= getImagesTop(topImageList)
        // For example [a,b,c,d] becomes [a,b,c]; bottomMark applies the same cap to the bottom
        // list, so an index in either list refers to the same URL.
        topImageList =showImages

        findViewById<RecyclerView>(R.id.rv_top).adapter=topAdapter  //图片显示
        topAdapter?.replaceItems(topImageList)

        bottomImageList= bottomMark(bottomImageList)
        bottomAdapter= PhotoListAdapter(this,canEdit)
        findViewById<RecyclerView>(R.id.rv_bottom).adapter=bottomAdapter  //+ 增加图片
        bottomAdapter?.replaceItems(bottomImageList)
        bottomAdapter?.getItemListener(this)
       }

    /**
     * 根据 显示的item 改变小圆点的位置
     */
    private fun updateIndicator(position: Int) {
        // All dots are rebuilt on each call: the one at position is red, the rest are gray, with a
        // 10 px margin between them; an empty list just clears the row.
        if (topImageList.size > 0) {
            findViewById<LinearLayout>(R.id.circle_indicator).removeAllViews()
            topImageList.forEachIndexed { index, _ ->
                val imageView = ImageView(this)
                if (index == position) {
                    imageView.setImageResource(R.drawable.order_check_round_red)
                } else {
                    imageView.setImageResource(R.drawable.order_check_round_gray)
                }
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                if (index > 0) {
                    layoutParams.leftMargin = 10
                }
                imageView.layoutParams = layoutParams
                findViewById<LinearLayout>(R.id.circle_indicator)?.addView(imageView)
            }
            findViewById<RecyclerView>(R.id.rv_top).scrollToPosition(position)
        } else {
            findViewById<LinearLayout>(R.id.circle_indicator).removeAllViews()
        }
    }

    /**
     * Copies at most three URLs and, when fewer than three remain and editing is allowed, appends
     * the add marker; e.g. [a,b] gives [a,b,marker], [a,b,c] gives [a,b,c], and an empty list
     * gives [marker], or [] when editing is off.
     */
    private fun bottomMark(bottomImageList : ArrayList<String>):ArrayList<String>{
        var arr=arrayListOf<String>()
        if (bottomImageList.size >= 3) {
            for (index in 0..2) {
                arr.add(index,bottomImageList[index])
            }
        } else if (bottomImageList.size > 0) {
            for (in1 in 0 until bottomImageList.size) {
                arr.add(in1,bottomImageList[in1])
            }
            if(canEdit){
                arr.add("*#7370#")
            }

        }else{
            if(canEdit){
                arr.add("*#7370#")
            }
        }
        return arr
    }

    /**
     * Applies the same three-item cap as bottomMark but adds no marker; it returns a new list, so
     * callers reassign the field.
     */
    private fun getImagesTop(arr1:ArrayList<String>):ArrayList<String> {
        var arr=arrayListOf<String>()
        if (arr1.size >= 3) {
            for (index in 0..2) {
                arr.add(index,arr1[index])
            }
        } else if (arr1.size > 0) {
            for (in1 in 0 until arr1.size) {
                arr.add(in1,arr1[in1])
            }

        }
        return arr
    }

    /**
     * 下面的轮播按钮，点击时候处理
     */
    override fun onItemClick(pos:Int){
        findViewById<RecyclerView>(R.id.rv_top).scrollToPosition(pos)
        updateIndicator(pos)
    }

    override fun onItemReplaced(pos:Int,imgUrl: String){
        // The marker is dropped before inserting, so pos (the marker's old index) becomes the new
        // URL's slot; e.g. [a, marker] with pos 1 becomes [a, x] and then [a, x, marker].
        bottomImageList.remove("*#7370#")
        bottomImageList.add(pos,imgUrl)
        bottomImageList=bottomMark(bottomImageList)
        bottomAdapter?.replaceItems(bottomImageList)

        // topImageList has no marker, so the same pos appends after its last URL, e.g. [a] becomes
        // [a, x].
        topImageList.add(pos,imgUrl)
        topImageList=getImagesTop(topImageList)
        topAdapter?.replaceItems(topImageList)
        updateIndicator(pos)
    }

    override fun onItemDelete(pos:Int){
        // Removing by index before removing the marker keeps pos valid, since bottomMark only ever
        // places the marker after the URLs.
        bottomImageList.removeAt(pos)
        bottomImageList.remove("*#7370#")
        bottomImageList=bottomMark(bottomImageList)
        bottomAdapter?.replaceItems(bottomImageList)

        topImageList.removeAt(pos)
        topImageList=getImagesTop(topImageList)
        topAdapter?.replaceItems(topImageList)
        // Moves the highlight to the previous picture, or stays on the first when the first one
        // was deleted.
        if(pos>0){
            updateIndicator(pos-1)
        }else{
            updateIndicator(0)
        }

    }

    /**
     * 点击返回按钮
     */
    override fun onBackPressed() {
        //如果不是可编辑状态时，直接退出当前页面
        if (!canEdit) {
            super.onBackPressed()
            return
        }
        //如果没有做改动时，直接退出，并传值
        //如果有更改时，进行弹窗
        if (isUnchanged()) {
            // With no pending edits, a save made earlier on this page still has to be reported, so
            // the result is skipped only when the saved URLs equal the entry URLs.
            if (isUrlsUnchanged()) {
                superOnBackPressedInternal()
            } else {
                finishWithResult()
            }
            return
        }


        showConfirmDialog(
                getString(R.string.order_check_img_upload_confirm_title),
                getString(R.string.order_check_cancel),
                getString(R.string.order_check_confirm),
        object : ConfirmDialog.ConfirmListener {
            // Leaves without saving and without setting a result.
            override fun onLeftClick(dialog: ConfirmDialog, view: View) {
                //退出
                superOnBackPressedInternal()
            }

            override fun onRightClick(dialog: ConfirmDialog, view: View) {
                //保存后退出
                val imgUrl: String = joinImageUrls()
                // Action type 2 makes onSaveResult close the page once the save succeeds; on
                // failure the page stays open.
                presenter.submitSave(gainerId, problemId, type,imgUrl, 2,useNewUrl ?: false)
            }
        })
    }

    private fun finishWithResult() {
        val data = Intent()
        data.putExtra("key_problem_id",problemId)
        data.putExtra("key_image_urls", currentImageUrls)
        // Result code 1200, carrying the problem id and the latest saved URL string.
        setResult(1200, data)
        closePage()
    }

    //每次图片又修改(接口)的都会保存到topImageList中
    private fun joinImageUrls(): String {
        val buf = StringBuilder()
        // Comma-joins the top list, e.g. [a, b] gives "a,b"; an empty list gives an empty string.
        for (index in topImageList.indices) {
            buf.append(topImageList.get(index))
            if (index < topImageList.size - 1) {
                buf.append(",")
            }
        }
        return buf.toString()
    }

    //将输出的字符串，和初台的资源字符串比较，判断是否修改过
    private fun isUnchanged(): Boolean {
        val url: String = joinImageUrls()
        // TextUtils.isEmpty treats null as empty, so a page opened without URLs and left empty
        // counts as unchanged.
        if (TextUtils.isEmpty(currentImageUrls) && TextUtils.isEmpty(url)) {
            return true
        }
        return url == currentImageUrls
    }

    private fun isUrlsUnchanged(): Boolean {
        // TextUtils.equals also treats two nulls as equal.
        return TextUtils.equals(imageUrls, currentImageUrls)
    }

    private fun superOnBackPressedInternal() {
        // Lets callbacks and dialog listeners reach the base back handling, skipping the checks in
        // this class's override.
        super.onBackPressed()
    }

    private fun showConfirmDialog(message: String,
                                  lfContent: String,
                                  rgContent: String,
                                  listener: ConfirmDialog.ConfirmListener) {
        val confirmDialog = ConfirmDialog(this)
        confirmDialog.setMessage(message)
        confirmDialog.setLeftText(lfContent)
        confirmDialog.setRightText(rgContent)
        confirmDialog.setListener(listener)
        DialogUtils.showDialog(this, confirmDialog)
    }

    override fun finish() {
        // Releases the adapter's image getter before the activity finishes.
        bottomAdapter?.releaseDownloader()
        super.finish()
    }


}
