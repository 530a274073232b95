/*
 * FragmentManager subclass that forwards transactions, pending-transaction execution, back-stack
 * pops, the fragment list, destroyed state and tag lookup to the wrapped manager. It drops
 * lifecycle-callback registration, reports no primary navigation fragment, and reports state as
 * unsaved whatever the wrapped manager holds.
 */
package com.valronia.thirdplatform.map

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import java.io.FileDescriptor
import java.io.PrintWriter

class FragmentManagerWrapper (private val fragmentManagerImpl: FragmentManager) : FragmentManager() {
    /**
     * Both callback methods are empty, so registered callbacks are never passed to the wrapped
     * manager.
     */
    override fun unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks) {
    }

    override fun registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks, recursive: Boolean) {
    }

    override fun getPrimaryNavigationFragment(): Fragment? {
        return null
    }

    override fun isStateSaved(): Boolean {
        return false
    }

    override fun executePendingTransactions(): Boolean {
        return fragmentManagerImpl.executePendingTransactions()
    }

    override fun popBackStack(name: String?, flags: Int) {
        fragmentManagerImpl.popBackStack(name, flags)
    }

    override fun popBackStack(first: Int, second: Int) {
        fragmentManagerImpl.popBackStack(first, second)
    }

    override fun dump(prefix: String, fd: FileDescriptor?, writer: PrintWriter, args: Array<out String>?) {
        TODO("Not yet implemented")
    }

    override fun getFragments(): MutableList<Fragment> {
       return fragmentManagerImpl.getFragments();
    }

    override fun isDestroyed(): Boolean {
        return fragmentManagerImpl.isDestroyed();
    }

    override fun beginTransaction(): FragmentTransaction {
        return fragmentManagerImpl.beginTransaction();
    }

    override fun findFragmentByTag(who: String?): Fragment? {
        return fragmentManagerImpl.findFragmentByTag(who)
    }
}
