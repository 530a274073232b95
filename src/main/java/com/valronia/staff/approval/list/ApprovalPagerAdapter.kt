/*
 * Pager adapter backed by the given list: position n returns entry n's fragment and title, and the
 * page count is the list size.
 */
package com.valronia.staff.approval.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ApprovalPagerAdapter(private val list:ArrayList<ApprovalListCallback>, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

  override fun getItem(index: Int): Fragment {
    return  list[index].getFragment()
  }

  override fun getCount(): Int {
    return list.size
  }

  override fun getPageTitle(position: Int): CharSequence? {
    return list[position].getTitle()
  }

}
