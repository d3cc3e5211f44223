// Stand-in for an obfuscated umeng analytics settings class (service not rebuilt; name kept as the
// app calls it). BaseActivity turns two of its switches off; what they switch is not visible from
// the app, so this keeps the two values.
package com.umeng.analytics;

public class f {

    static boolean fEnabled = true;

    static boolean eEnabled = true;

    public static void f(boolean enabled) {
        fEnabled = enabled;
    }

    public static void e(boolean enabled) {
        eEnabled = enabled;
    }
}
