/*
 * View contract for the presenter; it adds nothing beyond MvpView.
 */
package com.valronia.staff.user.image.modify

import com.valronia.base.mvp.MvpView

interface ImageModifyView : MvpView
