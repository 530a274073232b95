/*
 * Marker view contract for the pager screen; adds nothing to MvpView.
 */
package com.valronia.staff.index.pager

import com.valronia.base.mvp.MvpView

interface IndexPagerView : MvpView {
}
