/*
 * Composes and submits a sales dynamic. onCreated reads a call record, clue and create type from
 * the launching intent and passes them to DynamicCreateTopView, then asks the presenter for option
 * config, which comes back through showConfig. Picked images go into a nine-slot grid adapter
 * whose paths are saved across recreation. Location is requested at start and on the top view's
 * location click, and each result goes into the top view. Releasing merges the top view's data
 * with the trimmed text and a comma-joined URL list, asks for confirmation, submits, and on
 * success posts two events and closes.
 */
package com.valronia.staff.crm.salesdynamic.create

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.gallery.ImageGridAdapter
import com.valronia.common.gallery.SpaceItemDecoration
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.log.Logger
import com.valronia.core.permission.PermissionManager
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanCallRecord
import com.valronia.staff.crm.bean.BeanClueList
import com.valronia.staff.crm.bean.BeanDynamicConfig
import com.valronia.staff.crm.bean.BeanDynamicCreate
import com.valronia.staff.crm.event.EventDynamicCreate
import com.valronia.staff.crm.event.EventRefreshClue
import com.valronia.staff.crm.event.EventSearchList
import com.valronia.staff.crm.salesdynamic.view.DynamicCreateTopView
import com.valronia.thirdplatform.amap.AmapLocationManager
import com.valronia.thirdplatform.image.DefaultImageGetter
import com.valronia.thirdplatform.image.AbsImageGetter
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter opens this screen by this path; callers can supply the extras "call_record"
 * (Parcelable), "call_clue" (Serializable) and "dynamic_create_type" (Int) read in onCreated.
 */
@Route(path = "/crm/dynamic/create")
class DynamicCreateActivity : MvpActivity<DynamicCreatePresenter>(), DynamicCreateView {
    companion object {}

    private val locationHelper = AmapLocationManager()
    /**
     * Each URL produced by the image getter is appended to the grid through a null-safe call, so
     * nothing is added while the adapter does not yet exist.
     */
    private var imageHelper = DefaultImageGetter(this, object : AbsImageGetter.Callback {
        override fun processImage(imageFile: File, imageUrl: String) {
            Logger.debug("生成的imageUrl：$imageUrl")
            imageAdapter?.addImage(imageUrl)
        }

        override fun onFinished(success: Boolean) {
            Logger.error("生成图片失败")
        }
    })

    private var callRecord: BeanCallRecord? = null
    private var clue: BeanClueList? = null
    /**
     * Stays 0 when the intent lacks "dynamic_create_type".
     */
    private var createType = 0
    /**
     * Holds only the list restored from saved state; it is null on a fresh start and is handed to
     * the adapter in initImageList.
     */
    private var imageUrls: ArrayList<String>? = null

    private var imageAdapter: ImageGridAdapter? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.crm_activity_dynamic_create)
        // Must run before initImageList, which pushes imageUrls into the adapter; reading it later
        // would drop the restored images.
        if (savedInstanceState != null) {
            imageUrls = savedInstanceState.getStringArrayList("image_url_list")
        }
        findViewById<TopView>(R.id.top_view_dynamic_detail)?.setLeftImageClickListener {
            closePage()
        }
        callRecord = intent?.getParcelableExtra("call_record")
        // An absent extra yields null, but a Serializable of another type makes the cast throw.
        clue = intent?.getSerializableExtra("call_clue") as BeanClueList?
        createType = intent?.getIntExtra("dynamic_create_type", 0) ?: 0
        // Registration lets onEvent receive EventSearchList; onDestroy unregisters.
        registerEventBus()
        checkLocationPermission()

        // 处理顶部部分数据
        findViewById<DynamicCreateTopView>(R.id.dctv_view)?.setSourceData(callRecord, clue, createType, supportFragmentManager)

        initImageList()
        initContentInput()

        showLoadingDialog(true)
        presenter?.requestConfig()
    }

    private fun initContentInput() {
        val numberWords = AppContextHolder.getString(R.string.crm_sales_dynamic_number)
        findViewById<TextView>(R.id.tv_tips)?.apply {
            text = String.format(numberWords, 0)
        }
        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Replacing text inside afterTextChanged fires this method again, so an overlong paste
            // shrinks one character per pass from the end. For example, 503 characters take three
            // passes to reach 500, and only that last pass updates the counter.
            override fun afterTextChanged(s: Editable) {
                val len = s.toString().length
                if (len > 500) {
                    s.replace(len - 1, len, "")
                } else {
                    findViewById<TextView>(R.id.tv_tips).apply {
                        text = String.format(numberWords, len)
                    }
                }
            }
        })

        // Keeps the parent from stealing drags so a long text can scroll inside the field.
        findViewById<EditText>(R.id.et_content).setOnTouchListener(ParentTouchListener)

        findViewById<TextView>(R.id.tv_release)?.setOnClickListener {
            submitDynamic()
        }

        findViewById<DynamicCreateTopView>(R.id.dctv_view)?.setOnItemClickListener(object : DynamicCreateTopView.OnLocationClickListener{
            override fun onLocationClick() {
                checkLocationPermission()
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same key that onCreated reads on restore, so images already added survive
        // recreation.
        outState.putStringArrayList(
            "image_url_list",
            imageAdapter?.getImagePaths()
        )
        super.onSaveInstanceState(outState)
    }

    private fun initImageList() {
        findViewById<RecyclerView>(R.id.rv_pic_list)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_pic_list)?.isNestedScrollingEnabled = false
        // At most nine images, laid out three per row by the grid manager below.
        imageAdapter = ImageGridAdapter(this).setMaxCount(9)
        imageAdapter?.setAddIconResId(R.drawable.common_image_photograph)
        imageAdapter?.setDeleteIconResId(R.drawable.common_delete_green)
        findViewById<RecyclerView>(R.id.rv_pic_list)?.adapter = imageAdapter
        findViewById<RecyclerView>(R.id.rv_pic_list)?.layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_pic_list)?.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(8f)))

        imageAdapter?.setImagePaths(imageUrls)
        imageAdapter?.setListener(object : ImageGridAdapter.OnImageActionListener {
            override fun onAddClick() {
                // 打开图片选择器
                imageHelper.startImageGetter("crm_image")
            }

            // Opens the image browser on the full path list, starting at the tapped image's
            // position.
            override fun onImageClick(imageUrl: String?) {
                val index = findImageIndex(imageUrl)
                val urls = imageAdapter?.getImagePaths()
                ARouter.getInstance().build("/order/image/browser")
                    .withStringArrayList("key_image_browser_url_list", urls)
                    .withString("key_image_browser_desc", "")
                    .withInt("key_image_browser_index", index)
                    .navigation()
            }
        })
    }

    /**
     * Returns the first position whose path equals imgUrl, so duplicates resolve to the earliest.
     * Null or empty input, an empty list or no match all give 0; for [a, b, c] and "c" the result
     * is 2.
     */
    private fun findImageIndex(imgUrl: String?): Int {
        if (imgUrl.isNullOrEmpty()) {
            return 0
        }
        val urlList = imageAdapter?.getImagePaths()
        val size = urlList?.size ?: 0
        if (size < 1) {
            return 0
        }
        for (i in 0 until size) {
            if (TextUtils.equals(imgUrl, urlList?.get(i))) {
                return i
            }
        }
        return 0
    }

    /**
     * Checks both location permissions and requests the denied ones. The isAttached guards drop
     * callbacks that arrive after the page has gone. If the request reports a partial grant,
     * location is still fetched when hasLocationPermission finds both granted.
     */
    private fun checkLocationPermission() {
        val perList = arrayListOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        PermissionManager.checkPermissionsAsync(this, perList) { deniedPermissions, allGranted ->
            if (!isAttached()) return@checkPermissionsAsync;
            if (!allGranted) {
                PermissionManager.requestPermissions(this, deniedPermissions) { _, isAllGranted ->
                    if (!isAttached()) return@requestPermissions
                    if (isAllGranted) {
                        requestLocation()
                    } else {
                        if (hasLocationPermission()) {
                            requestLocation()
                        }
                    }
                }
            } else {
                requestLocation()
            }
        }
    }

    /**
     * Every location result goes straight to the top view, which shows it.
     */
    private fun requestLocation() {
        locationHelper.requestLocation { location ->
            findViewById<DynamicCreateTopView>(R.id.dctv_view)?.setLocationData(location)
        }
    }

    private fun hasLocationPermission(): Boolean {
        val coarseGranted = PermissionManager.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        val fineGranted = PermissionManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        // Both coarse and fine must be granted; either alone returns false.
        return coarseGranted && fineGranted
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * A null config leaves the top view's options as they were; applyScene runs only after
     * setOptions has supplied them.
     */
    override fun showConfig(config: BeanDynamicConfig?) {
        // 处理其他选项配置
        if (config != null) {
            findViewById<DynamicCreateTopView>(R.id.dctv_view)?.setOptions(config.visitModeVO, config.visitTypeVO, config.followLabelVO, config.publishScopeVO)
            findViewById<DynamicCreateTopView>(R.id.dctv_view)?.applyScene()
        }
    }

    /**
     * Releasing here covers every way the page closes, including closePage and the back button.
     */
    override fun finish() {
        imageHelper.release()
        super.finish()
    }

    /**
     * Both events are posted before the page closes, so listeners can refresh their lists.
     */
    override fun showSubmitSuccess() {
        EventBus.getDefault().post(EventDynamicCreate.create())
        EventBus.getDefault().post(EventRefreshClue.create())
        closePage()
    }

    /**
     * DOWN and MOVE stop the parent from intercepting, and UP lets it intercept again. Returning
     * false leaves the EditText's own touch handling, such as cursor placement and scrolling, in
     * place.
     */
    private object ParentTouchListener: View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            return false
        }

    }

    // 校验输入内容后弹出确认框提交动态
    private fun submitDynamic() {
        // A null result from getData ends submission silently.
        val data = findViewById<DynamicCreateTopView>(R.id.dctv_view)?.getData() ?: return

        val content = findViewById<EditText>(R.id.et_content)?.text.toString().trim()
        // 提示解决无参数问题
        if (content.isEmpty()) {
            // The null-message format string takes the content label as its argument.
            val nullString = String.format(
                AppContextHolder.getString(R.string.crm_sales_dynamic_null_message),
                AppContextHolder.getString(R.string.crm_sales_dynamic_content)
            )
            ToastUtils.showShort(nullString)
            return
        }
        data.dynamicContent = content
        val urls = imageAdapter?.getImagePaths() ?: arrayListOf()
        // Each URL is appended after whatever fileUrls already holds, followed by a comma, and the
        // last character is then cut. For example, [a, b] over an empty start gives "a,b," and
        // then "a,b".
        for (url in urls) {
            data.fileUrls = "${data.fileUrls}${url},"
        }
        // 如果不是空字符串，需要进行字符串操作处理
        if (data.fileUrls.isNotEmpty()) {
            data.fileUrls = data.fileUrls.substring(0, data.fileUrls.length - 1)
        }

        // The left button does nothing. The right button submits to the presenter, and success
        // comes back through showSubmitSuccess.
        val orderTipDialog = GreenDialog(this)
        orderTipDialog.setTitleText(AppContextHolder.getString(R.string.crm_sales_dynamic_dialog_title))
        orderTipDialog.setLeftButtonText(AppContextHolder.getString(R.string.text_no))
        orderTipDialog.setRightButtonText(AppContextHolder.getString(R.string.text_yes))
        orderTipDialog.setMessageVisibility(View.GONE)

        orderTipDialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
            override fun onLeftButtonClick(greenDialog: GreenDialog?, view: View?) {
            }

            override fun onRightButtonClick(greenDialog: GreenDialog?, view: View?) {
                presenter?.submitDynamic(data)
            }
        })
        DialogUtils.showDialog(this, orderTipDialog)
    }

    /**
     * Events are delivered on the main thread, so the top view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSearchList) {
        findViewById<DynamicCreateTopView>(R.id.dctv_view)?.setEventData(event)
    }
}
