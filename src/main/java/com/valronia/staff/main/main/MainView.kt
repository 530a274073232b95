/*
 * View contract for the main screen; it adds nothing to MvpView.
 */
package com.valronia.staff.main.main

import com.valronia.base.mvp.MvpView

interface MainView : MvpView
