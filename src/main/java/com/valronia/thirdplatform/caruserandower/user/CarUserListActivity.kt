/*
 * Shows the company list, filters it by a typed keyword, and returns the tapped company through an
 * EventBus event before closing. onCreated reads the extras, builds the empty view and the list,
 * and starts the first load. The presenter reads the keyword back through getKeyword. It then
 * answers with showCarUsers or showEmpty. The keyword field must therefore hold the new text
 * before any load starts. The empty view's reload, the first load and every keyword change all
 * call the same loadCarUsers.
 */
package com.valronia.thirdplatform.caruserandower.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.widget.EditTextWithCleanView
import com.valronia.core.AppContextHolder
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.caruserandower.bean.BeanCarOwnerUser
import com.valronia.thirdplatform.caruserandower.event.EventSelectCarUser
import kotlinx.android.synthetic.main.thirdplatform_activity_subjection_driver.*
import org.greenrobot.eventbus.EventBus

/**
 * 机头所属公司列表ui
 */
@Route(path = "/thirdplatform/car/user")
class CarUserListActivity : MvpActivity<CarUserListPresenter>(),
        BaseAdapter.OnItemClickListener<BeanCarOwnerUser>,
        CarUserListView, EditTextWithCleanView.OnUserOperationListener{

    private var carUserAdapter: CarUserAdapter? = null
    private var emptyViewManager: EmptyViewManagerV2? = null
    /**
     * A null value means no company was preselected, and the header label is hidden.
     */
    private var selectedCarUserName: String? = null//选中的机头所属公司名称

    /**
     * This value is not read here; it only goes back unchanged in the selection event, so the
     * receiver can tell which caller opened the page. It defaults to 0 when the extra is absent.
     */
    private var source = 0
    private var keyword: String? = null//数据过滤动态修改的关键字

    companion object {
        const val KEY_SELECTED_CAR_USER_NAME = "selected_car_user_name"
        const val KEY_SOURCE = "source"
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.thirdplatform_activity_subjection_driver)

        selectedCarUserName = intent?.getStringExtra(KEY_SELECTED_CAR_USER_NAME)
        source = intent?.getIntExtra(KEY_SOURCE,0) ?:0
        if (selectedCarUserName == null) {
            tv_selected_driver_name?.visibility = View.GONE
        } else {
            tv_selected_driver_name?.visibility = View.VISIBLE
            tv_selected_driver_name?.text = String.format(AppContextHolder.getString(R.string.thirdplatform_subjection_company_name_char),
                    selectedCarUserName)
        }

        initEmptyView()

        iv_top_view_left_image?.setOnClickListener {
            finish()
        }
        //数据过滤联想搜索
        et_filter_edit?.setOnUserOperationListener(this)

        // The presenter hides this dialog in every callback, including on failure.
        showLoadingDialog(true)
        presenter?.loadCarUsers()
    }

    //初始化页面状态
    private fun initEmptyView() {
        // The manager wraps the empty root and is kept in a field for the later showEmpty and hide
        // calls. It starts hidden, so the list area shows until a result arrives.
        fl_driver_list_empty_root
                .let { root ->
                    EmptyViewManagerV2(
                            layoutInflater,
                            root,
                            object : EmptyViewManagerV2.OnReloadListener {
                                // A reload shows the dialog again and repeats the same
                                // keyword-filtered request.
                                override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                                    showLoadingDialog(true)
                                    presenter?.loadCarUsers()
                                }
                            }
                    ).also {
                        emptyViewManager = it
                    }
                }
                .hide()

        carUserAdapter = CarUserAdapter(this)
        rv_driver_list?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_driver_list?.adapter = carUserAdapter
        carUserAdapter?.setOnItemClickListener(this)
    }

    //数据过滤回调
    override fun onKeywordChanged(text: String?) {
        // The text is stored before loading because the presenter pulls it through getKeyword.
        // Keyword reloads show no loading dialog.
        keyword = text
        presenter?.loadCarUsers()
    }

    override fun getKeyword(): String? {
        return keyword
    }

    /**
     * 点击回调
     */
    override fun onItemClick(position: Int, item: BeanCarOwnerUser) {
        // The chosen item and the source from the intent travel together, and the page closes
        // right after posting.
        EventBus.getDefault().post(EventSelectCarUser.create(item,source))
        finish()
    }

    override fun getPageName(): String {
        return "SubjectionCompanyListActivity"
    }

    override fun showCarUsers(users: ArrayList<BeanCarOwnerUser>?) {
        // The empty state is hidden first, so a successful load after an earlier failure shows the
        // list again.
        emptyViewManager?.hide()
        carUserAdapter?.replaceItems(users)
    }

    override fun showEmpty() {
        // The adapter keeps whatever rows it already held; only the empty view is shown.
        emptyViewManager?.showEmpty()
    }
}
