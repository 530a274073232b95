package com.valronia.inspection.inspectionmain

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.valronia.app.contract.BaseActivity
import com.valronia.common.bottomtab.BottomTabController
import com.valronia.common.bottomtab.BottomTabInfo
import com.valronia.core.widget.ScrollableViewPager
import com.valronia.inspection.InspectionResources.Drawables
import com.valronia.inspection.InspectionResources.Ids
import com.valronia.inspection.InspectionResources.Layouts
import com.valronia.inspection.InspectionResources.Strings

class InspectionMainActivity : BaseActivity(), ViewPager.OnPageChangeListener {

  private var mainTabController: BottomTabController? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(Layouts.inspection_activity_inspection_main)

    mainTabController = BottomTabController(
      supportFragmentManager,
      layoutInflater,
      findViewById(Ids.rg_main_tab),
      Layouts.inspection_layout_tab_main_radio_button,
      findViewById(Ids.vp_main_inspection),
      createTabs(),
      0
    )
    mainTabController?.setup()
    // The same pager is looked up again here; this listener is removed in onDestroy before super,
    // so the pager does not keep hold of a destroyed activity.
    findViewById<ScrollableViewPager>(Ids.vp_main_inspection)
      ?.addOnPageChangeListener(this)

    // The value read here is not used; the !! makes onCreate throw if the layout has no pager with
    // this id.
    findViewById<ScrollableViewPager>(Ids.vp_main_inspection)!!.currentItem

  }

  override fun getPageName(): String {
    // This is a fixed string, so renaming the class does not change the reported page name.
    return "InspectionMainActivity"
  }

  private fun createTabs(): ArrayList<BottomTabInfo> {
    return arrayListOf(
      BottomTabInfo(
        "/inspection/carinspection", 0,
        Ids.inspection_main_car_inspection, Drawables.inspection_main_tab_inspection,
        Strings.inspection_main_car_inspection
      ),
      BottomTabInfo(
        "/inspection/reimbursement", 1,
        Ids.inspection_main_reimbursement, Drawables.inspection_main_tab_reimbursement,
        Strings.inspection_main_reimbursement
      )
    )
  }

  override fun onDestroy() {
    findViewById<ScrollableViewPager>(Ids.vp_main_inspection)?.removeOnPageChangeListener(this)
    super.onDestroy()
  }

  override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

  override fun onPageScrollStateChanged(i: Int) {}

  override fun onPageSelected(i: Int) {}

}
