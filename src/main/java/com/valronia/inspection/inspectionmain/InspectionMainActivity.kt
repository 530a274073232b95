/*
 * Hosts a two-tab inspection screen in which a bottom radio group drives a ScrollableViewPager
 * through BottomTabController. onCreate inflates the layout, builds the controller from the tab
 * list and calls setup, then registers the activity as a page-change listener. onDestroy removes
 * that listener again.
 */
package com.valronia.inspection.inspectionmain

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.valronia.app.contract.BaseActivity
import com.valronia.common.bottomtab.BottomTabController
import com.valronia.common.bottomtab.BottomTabInfo
import com.valronia.core.widget.ScrollableViewPager
import com.valronia.inspection.R

@Route(path = "/inspection/main")
class InspectionMainActivity : BaseActivity(), ViewPager.OnPageChangeListener {

  private var mainTabController: BottomTabController? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.inspection_activity_inspection_main)

    // The controller gets the fragment manager, the inflater, the radio group, the per-tab button
    // layout, the pager and the tab list, and setup is called right after construction.
    mainTabController = BottomTabController(
      supportFragmentManager,
      layoutInflater,
      findViewById(R.id.rg_main_tab),
      R.layout.inspection_layout_tab_main_radio_button,
      findViewById(R.id.vp_main_inspection),
      createTabs(),
      0
    )
    mainTabController?.setup()
    findViewById<ScrollableViewPager>(R.id.vp_main_inspection)
      ?.addOnPageChangeListener(this)

    findViewById<ScrollableViewPager>(R.id.vp_main_inspection)!!.currentItem

  }

  override fun getPageName(): String {
    return "InspectionMainActivity"
  }

  /**
   * Each tab pairs a path string with an index, a radio-button id, an icon and a label; both list
   * order and index run 0 then 1.
   */
  private fun createTabs(): ArrayList<BottomTabInfo> {
    return arrayListOf(
      BottomTabInfo(
        "/inspection/carinspection", 0,
        R.id.inspection_main_car_inspection, R.drawable.inspection_main_tab_inspection,
        R.string.inspection_main_car_inspection
      ),
      BottomTabInfo(
        "/inspection/reimbursement", 1,
        R.id.inspection_main_reimbursement, R.drawable.inspection_main_tab_reimbursement,
        R.string.inspection_main_reimbursement
      )
    )
  }

  override fun onDestroy() {
    // The listener is removed before super.onDestroy, so the pager no longer holds a reference to
    // this activity.
    findViewById<ScrollableViewPager>(R.id.vp_main_inspection)?.removeOnPageChangeListener(this)
    super.onDestroy()
  }

  override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

  override fun onPageScrollStateChanged(i: Int) {}

  override fun onPageSelected(i: Int) {}

}
