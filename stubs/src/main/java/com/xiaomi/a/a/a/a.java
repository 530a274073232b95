// Stands in for MiPush's LoggerInterface (Xiaomi MiPush SDK, not served), under the obfuscated name callers use: a(...) = log(...).
package com.xiaomi.a.a.a;

public interface a {
    void a(String content);

    void a(String content, Throwable t);
}
