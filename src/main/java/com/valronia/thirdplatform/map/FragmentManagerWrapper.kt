package com.valronia.thirdplatform.map

import androidx.fragment.app.Fragment
import androidx.fragment.app.i
import androidx.fragment.app.o
import java.io.FileDescriptor
import java.io.PrintWriter

/**
 * Some overrides forward to the wrapped instance; the rest return a fixed null or false, or do
 * nothing, without consulting it.
 */
class FragmentManagerWrapper (private val fragmentManagerImpl: i) : i() {
    /**
     * The callbacks passed here are neither kept nor forwarded.
     */
    override fun a(fragmentLifecycleCallbacks: i.a) {
    }

    override fun a(fragmentLifecycleCallbacks: i.a, recursive: Boolean) {
    }

    override fun e(): Fragment? {
        return null
    }

    override fun g(): Boolean {
        return false
    }

    override fun b(): Boolean {
        return fragmentManagerImpl.b()
    }

    override fun a(name: String?, flags: Int) {
        fragmentManagerImpl.a(name, flags)
    }

    override fun a(first: Int, second: Int) {
        fragmentManagerImpl.a(first, second)
    }

    override fun a(prefix: String, fd: FileDescriptor?, writer: PrintWriter, args: Array<out String>?) {
        TODO("Not yet implemented")
    }

    override fun c(): MutableList<Fragment> {
       return fragmentManagerImpl.c();
    }

    override fun d(): Boolean {
        return fragmentManagerImpl.d();
    }

    override fun a(): o {
        return fragmentManagerImpl.a();
    }

    override fun a(who: String?): Fragment? {
        return fragmentManagerImpl.a(who)
    }
}
