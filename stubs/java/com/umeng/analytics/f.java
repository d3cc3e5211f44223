// Stand-in for an obfuscated umeng analytics settings class (service not rebuilt; name kept as the
// app calls it). BaseActivity turns two of its switches off; nothing reads them, so the calls do nothing.
package com.umeng.analytics;

public class f {

    public static void f(boolean enabled) {
    }

    public static void e(boolean enabled) {
    }
}
