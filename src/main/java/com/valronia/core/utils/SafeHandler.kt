package com.valronia.core.utils

import android.os.Handler
import android.os.Looper

/**
 * A Handler on the main looper.
 */
class SafeHandler : Handler(Looper.getMainLooper())
