/*
 * Shows a fixed-height bottom sheet that offers Amap, Baidu and Tencent navigation to one point,
 * plus a cancel button. setSelectedPoint must be called before the user taps. Each map button
 * passes that point and the host activity to the matching NavigationHelper method, then dismisses
 * the sheet.
 */
package com.valronia.thirdplatform.amap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.utils.display.DensityUtils
import com.valronia.thirdplatform.R

/**
 * 地图导航弹窗
 */
class NavigationFragment : BaseFullBottomSheetFragment() {

    /**
     * Null until setSelectedPoint runs; while it is null, every button's handler does nothing. The
     * point is kept only in this field, not in the fragment's arguments.
     */
    private var selectedPoint: AmapPoint? = null

    fun setSelectedPoint(amapPoint: AmapPoint) {
        this.selectedPoint = amapPoint
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.thirdplatform_fragment_navigation,container,false)

        //点击高德地图导航
        root.findViewById<View>(R.id.tv_navigation_amap).setOnClickListener {
            selectedPoint?.let { amapPoint ->
                activity?.let {
                    // Nothing is launched into an activity that is finishing or destroyed, and in
                    // that case the sheet stays open.
                    if (!it.isFinishing && !it.isDestroyed) {
                        // The helper shows its own toast when Amap is missing, so the sheet is
                        // dismissed whether or not the app opened.
                        NavigationHelper.gotoAmapNavigation(it, amapPoint)
                        dismiss()
                    }
                }

            }
        }

        //百度地图导航
        root.findViewById<View>(R.id.tv_navigation_baidu).setOnClickListener {
            selectedPoint?.let {
                activity?.let { t ->
                    if (!t.isFinishing && !t.isDestroyed) {
                        // The same unconverted point is passed to every helper method; only the
                        // Baidu path converts coordinates, inside the helper.
                        NavigationHelper.gotoBaiduMap(t, it)
                        dismiss()
                    }
                }

            }
        }

        //腾讯地图导航
        root.findViewById<View>(R.id.tv_navigation_tencent).setOnClickListener {
            selectedPoint?.let {
                activity?.let { t ->
                    if (!t.isFinishing && !t.isDestroyed) {
                        NavigationHelper.gotoTencentMap(t, it)
                        dismiss()
                    }
                }

            }
        }

        //取消
        root.findViewById<View>(R.id.tv_navigation_cancel).setOnClickListener {
            selectedPoint?.let {
                activity?.let { t ->
                    if (!t.isFinishing && !t.isDestroyed) {
                        dismiss()
                    }
                }

            }
        }

        return root
    }

    override fun getSheetHeight(): Int {
        // Gives the base sheet class a fixed height of 240 dp, converted to pixels.
        return DensityUtils.dp2px(240f)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
