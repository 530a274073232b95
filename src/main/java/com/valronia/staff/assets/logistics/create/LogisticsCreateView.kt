/*
 * Declares the screen calls the presenter needs besides paging: limit warning, load end and
 * relation id.
 */
package com.valronia.staff.assets.logistics.create

import com.valronia.recycler.PagingView

interface LogisticsCreateView : PagingView<LogisticsCarRecord> {
    fun showLimitWarning()
    fun onLoadFinished()
    fun getRelationId(): String?
}
