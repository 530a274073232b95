/*
 * Shows a searchable, pageable list of reception orders in either rent mode ("1") or return mode
 * ("2"), which is read from the "keyReceptionType" argument that the companion factories set.
 * Search text, pull-to-refresh, load-more, resume and becoming visible all ask
 * RentReceptionPresenter for data. Results come back through the ReceptionView callbacks. Tapping
 * a row does one of four things: it ignores the row, opens the self-help detail, routes straight
 * into reception, or asks for confirmation before submitting a reception. receptionType must be
 * read before setupViews runs, because the adapter is built with that value.
 */
package com.valronia.staff.rentreception

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.bean.GainCar
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.event.EventRentReceived
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.widget.decoration.DividerDecoration
import com.valronia.staff.StaffNavigator
import com.valronia.staff.R
import com.valronia.thirdplatform.amap.AmapPoint
import com.valronia.thirdplatform.amap.NavigationFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus

class ReceptionFragment : MvpViewFragment<RentReceptionPresenter>(),
        View.OnClickListener,
        ReceptionView,
        OnLoadMoreListener,
        OnRefreshListener {

    // "1"：租车接待，"2"：还车接待
    private var receptionType: String = "1"
    /**
     * Holds the trimmed search text and is exposed through getSearchKeyword. It starts empty, and
     * the search watcher rewrites it on every edit.
     */
    private var searchKeyword: String? = ""

    /**
     * Stays null until setupViews runs; if the fragment has no activity at that point, it stays
     * null for good.
     */
    private var receptionAdapter: RentReceptionAdapter? = null

    private var emptyStateView: EmptyStateView? = null

    /**
     * Created on first use and then reused for every later navigation request.
     */
    private var navigationDialog: NavigationFragment? = null

    override fun getEmptyViewController(): EmptyStateView? =
        emptyStateView

    override fun getAdapter(): RentReceptionAdapter? =
        receptionAdapter

    /**
     * Only onTextChanged acts. Every edit, including clearing the box, updates searchKeyword,
     * toggles the clear icon and asks the presenter to refresh.
     */
    private val searchWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            val etSearchReception: EditText? = requireView().findViewById(R.id.et_search_reception)
            searchKeyword = etSearchReception?.text?.toString()?.trim()

            // The keyword is trimmed first, so whitespace-only input such as "  " counts as empty
            // and hides the clear icon. Input such as " ab " becomes "ab" and shows it.
            if (searchKeyword?.length == 0) {
                val ivSearchReceptionClear: ImageView? =
                        requireView().findViewById(R.id.iv_search_reception_clear)
                ivSearchReceptionClear?.visibility = View.GONE
            } else {
                val ivSearchReceptionClear: ImageView? =
                        requireView().findViewById(R.id.iv_search_reception_clear)
                ivSearchReceptionClear?.visibility = View.VISIBLE
            }

            presenter.refresh()
        }

        override fun afterTextChanged(editable: Editable) {

        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_reception, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments or the key are missing, the fragment falls back to rent mode "1".
        receptionType = arguments?.getString("keyReceptionType", "1") ?: "1"

        setupViews()

        val etSearchReception: EditText? =
                requireView().findViewById(R.id.et_search_reception)
        etSearchReception?.addTextChangedListener(searchWatcher)

        val ivSearchReceptionClear: ImageView? =
                requireView().findViewById(R.id.iv_search_reception_clear)
        ivSearchReceptionClear?.setOnClickListener(this)
    }

    private fun setupViews() {
        // Returns before building the empty view and adapter when there is no host activity.
        val hostActivity = activity ?: return
        val inflater = layoutInflater

        val flReceptionRoot: FrameLayout =
                requireView().findViewById(R.id.fl_reception_empty_root)
        emptyStateView = EmptyStateView(inflater, flReceptionRoot, 5)
        emptyStateView?.hide()

        val context: Context = hostActivity

        receptionAdapter = RentReceptionAdapter(context, receptionType)
        // This listener acts only on items whose gainCarType is 1. It opens navigation to the
        // door-to-door address and coordinates, and a null address becomes an empty label.
        receptionAdapter?.setOnItemClickListener(object : RentReceptionAdapter.OnItemClickListener {
            override fun onItemClick(item: GainCar) {
                if (item != null && item.gainCarType == 1) {
                    val address = item.doorToDoorAddress ?: ""
                    val amapPoint =
                            AmapPoint(address, item.addressLatitude, item.addressLongitude)

                    showNavigationDialog(amapPoint)
                }
            }
        })

        val rvReceptionList: RecyclerView? =
                requireView().findViewById(R.id.rv_reception_list)
        rvReceptionList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvReceptionList?.adapter = receptionAdapter

        val divisionLineDrawable: Drawable =
                resources.getDrawable(R.drawable.shape_division_line_ffcacaca)
        rvReceptionList!!.addItemDecoration(
                DividerDecoration(divisionLineDrawable)
        )

        val srlReceptionList: RefreshLayout? =
                requireView().findViewById(R.id.srl_reception_list)
        srlReceptionList?.setEnableRefresh(true)
        srlReceptionList?.setEnableLoadMore(true)
        srlReceptionList?.setOnRefreshListener(this as OnRefreshListener)
        srlReceptionList?.setOnLoadMoreListener(this as OnLoadMoreListener)

        // The order of the checks matters. A rent-mode self-service order opens the self-help
        // detail even when the current user is already receiving it. In return mode, the
        // self-service check is skipped, so such an order goes on to the "in reception by me"
        // check or the confirmation dialog.
        receptionAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<GainCar> {
            override fun onItemClick(position: Int, item: GainCar) {
                // 1、其他人接待中则不处理
                if (item.isInReceptionOther()) {
                    return
                }

                // 2、租车的自助取车，打开自助详情
                if (item.isGainCarSelfService() && "1" == receptionType) {
                    StaffNavigator.openSelfHelpDetail(context, item.orderNo)
                } else
                // 3、当前人接待则直接进入接待
                if (item.isInReceptionMe()) {
                    routeReception(item.channelCode, item.orderNo)
                } else {
                // 4、弹出接待提示，确定后提交接待
                    val dialog = NoTitleDialog(context)
                    val messageText = resources.getString(R.string.main_rceive_customers)
                    dialog.setMessageText(String.format(messageText, item.bookingUserName))
                    dialog.setLeftButtonText(resources.getString(R.string.check_car_return_dialog_left_button))
                    dialog.setRightButtonText(resources.getString(R.string.check_car_return_dialog_right_button))
                    dialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
                        override fun onLeftButtonClick(noTitleDialog: NoTitleDialog?, v: View?) {
                            dialog.dismiss()
                        }

                        // Shows the loading dialog before submitting. routeReception hides it when
                        // reception opens, and onSubmitReceptionFailed hides it on failure. In
                        // rent mode the call sends the assigned car, booking model picture and
                        // pickup time. In return mode it sends the current car, current model
                        // picture and booked return time.
                        override fun onRightButtonClick(noTitleDialog: NoTitleDialog?, v: View?) {
                            showLoadingDialog(true)
                            presenter.submitReception(
                                    item.channelCode,
                                    item.orderNo,
                                    receptionType,
                                    if ("1" == receptionType) item.assignCarId else item.currentCarId,
                                    if ("1" == receptionType) item.bookingCarmodelPictureUrl else item.currentCarmodelPictureUrl,
                                    if ("1" == receptionType) item.bookingGaincarTime else item.bookingBackcarTime,
                                    item.bookingUserId,
                                    item.bookingUserName,
                                    item.bookingUserPhone
                            )
                        }

                    })
                    // Shown on the activity captured when setupViews ran.
                    DialogUtils.showDialog(hostActivity, dialog)
                }
            }
        })
    }

    override fun onClick(view: View?) {
        if (view != null) {
            // Clearing the text also triggers the search watcher, which reruns the keyword update
            // and the refresh.
            if (view.id == R.id.iv_search_reception_clear) {
                val etSearchReception: EditText? = requireView().findViewById(
                        R.id.et_search_reception)
                etSearchReception?.setText("")

                val ivSearchReceptionClear: ImageView? =
                        requireView().findViewById(R.id.iv_search_reception_clear)
                ivSearchReceptionClear?.visibility = View.GONE
            }
        }
    }

    override fun getReceptionType(): String = receptionType

    override fun getSearchKeyword(): String? = searchKeyword

    /**
     * Pull-to-refresh goes through presenter.reload, which is separate from presenter.refresh used
     * by search, resume and visibility.
     */
    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }

    /**
     * view is null once the view is destroyed, so a late callback only hides the dialog.
     */
    override fun onRefreshComplete(success: Boolean) {
        val srlReceptionList: RefreshLayout? =
                view?.findViewById(R.id.srl_reception_list)
        srlReceptionList?.finishRefresh(success)
        hideCommonDialog()
    }

    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        val srlReceptionList: RefreshLayout? =
                view?.findViewById(R.id.srl_reception_list)
        srlReceptionList?.finishLoadMore(300, success, noMoreData)
        // finishRefresh clears the flag only after a pull; a search or resume reload clears it here.
        if (!noMoreData) srlReceptionList?.setNoMoreData(false)
        hideCommonDialog()
    }

    /**
     * A null order number from the presenter is ignored.
     */
    override fun openReception(type: Int, orderNo: String?) {
        if (orderNo == null) {
            return
        }
        routeReception(type, orderNo)
    }

    /**
     * Does nothing without an attached activity or an order number. Otherwise it hides loading and
     * posts EventRentReceived before choosing a screen. For example, receptionType "2" with type 2
     * opens the return reception route with "order_no". Any type other than 1 or 2 still posts the
     * event but opens nothing.
     */
    private fun routeReception(type: Int, orderNo: String?) {
        val hostActivity = activity ?: return
        if (!isAttached() || orderNo == null) {
            return
        }

        hideLoading()
        EventBus.getDefault().post(EventRentReceived.create())

        when (receptionType) {
            "1" -> if (type == 1) {
                // Type 1 opens the order detail and passes the fragment's own mode string.
                StaffNavigator.openOrderDetail(hostActivity, orderNo, "1", null)
            } else if (type == 2) {
                // Type 2 goes through the router, using the rent path in rent mode and the return
                // path in return mode.
                ARouter.getInstance().build("/ctrip/reception/rent")
                    .withString("order_no", orderNo)
                    .navigation(context)
            }
            "2" -> if (type == 1) {
                StaffNavigator.openOrderDetail(hostActivity, orderNo, "2", null)
            } else if (type == 2) {
                ARouter.getInstance().build("/ctrip/reception/return")
                    .withString("order_no", orderNo)
                    .navigation(context)
            }
        }
    }

    override fun onSubmitReceptionFailed() {
        hideLoading()
    }

    /**
     * Refreshes only when isUserVisible reports true, so a page kept alive off screen does not
     * reload on resume.
     */
    override fun onResume() {
        super.onResume()
        if (isAttached() && isUserVisible()) {
            presenter?.refresh()
        }
    }

    /**
     * Refreshes each time the page becomes visible; becoming hidden does nothing.
     */
    override fun onUserVisibleChanged(visible: Boolean) {
        if (!isAttached()) {
            return
        }

        if (isAttached() && visible) {
            presenter?.refresh()
        }
    }

    /**
     * Updates the cached dialog's point on every call, then shows it under a fixed tag on the
     * child fragment manager.
     */
    private fun showNavigationDialog(navigationPoint: AmapPoint) {
        var dialog: NavigationFragment? = navigationDialog
        if (dialog == null) {
            dialog = NavigationFragment()
            navigationDialog = dialog
        }
        dialog.setSelectedPoint(navigationPoint)
        dialog.show(childFragmentManager, "tag_up_door_Navigation")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * newFragment is private, so only the two factories below can set the mode. Fragment arguments
     * are restored when the framework recreates the fragment.
     */
    companion object ReceptionFragmentCompanion {

        private fun newFragment(receptionType: String): ReceptionFragment {
            val args = Bundle()
            args.putString("keyReceptionType", receptionType)
            val fragment = ReceptionFragment()
            fragment.arguments = args
            return fragment
        }

        fun newRentFragment(): ReceptionFragment = newFragment("1")

        fun newReturnFragment(): ReceptionFragment = newFragment("2")
    }
}
