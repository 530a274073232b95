package com.valronia.staff;

import android.net.InetAddresses;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fidelity: on a device InetAddresses.isNumericAddress holds only for IP literals; the JVM's libcore under
 * Robolectric resolves the name, so "localhost" counted as numeric (and the OSS SDK then wanted a Host header).
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
