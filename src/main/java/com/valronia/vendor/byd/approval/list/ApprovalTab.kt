/*
 * Models one approval-list tab as an index and a localized title that can cross a Parcel; the
 * companion serves as the Parcelable creator and holds the three shared tab instances, indexed 0
 * to 2.
 */
package com.valronia.vendor.byd.approval.list

import android.os.Parcel
import android.os.Parcelable
import com.valronia.core.AppContextHolder
import com.valronia.staff.R

class ApprovalTab(val index: Int, val title: String) : Parcelable {

  /**
   * Reads in the order writeToParcel writes; a null title becomes empty.
   */
  constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()?:"")

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(index)
    parcel.writeString(title)
  }

  override fun describeContents() = 0

  companion object CREATOR: Parcelable.Creator<ApprovalTab> {
    fun getPendingTab() = pending
    fun getReviewedTab() = reviewed
    fun getRejectedTab() = rejected

    /**
     * Titles are fetched once, when the companion first loads.
     */
    private val pending = ApprovalTab(0,
        AppContextHolder.getString(R.string.byd_approval_list_tab_pending_approval))
    private val reviewed = ApprovalTab(1,
        AppContextHolder.getString(R.string.byd_approval_list_tab_reviewed))
    private val rejected = ApprovalTab(2,
        AppContextHolder.getString(R.string.byd_approval_list_tab_reviewed_reject))


    /**
     * New list each call, in index order.
     */
    fun getAllTabs(): ArrayList<ApprovalTab> {
      return arrayListOf(getPendingTab(), getReviewedTab(), getRejectedTab())
    }

    override fun createFromParcel(parcel: Parcel) = ApprovalTab(parcel)

    override fun newArray(size: Int): Array<ApprovalTab?> =  arrayOfNulls(size)
  }


}
