/*
 * Looks up the view-model store of one navigation graph afresh at each call, through the
 * NavController that belongs to the given fragment.
 */
package androidx.navigation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.navigation.fragment.findNavController

/**
 * Supplies the [ViewModelStore] of the navigation graph [navGraphId].
 */
class `m$1`(
    private val this_navGraphViewModels: Fragment,
    private val navGraphId: Int
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val graphOwner = this_navGraphViewModels.findNavController().getViewModelStoreOwner(navGraphId)
        return graphOwner.viewModelStore
    }
}
