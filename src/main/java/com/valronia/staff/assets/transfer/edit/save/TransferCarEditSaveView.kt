/*
 * Screen contract that adds nothing beyond what MvpView declares.
 */
package com.valronia.staff.assets.transfer.edit.save

import com.valronia.base.mvp.MvpView

internal interface TransferCarEditSaveView : MvpView
