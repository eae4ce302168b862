// Stand-in for the desugar runtime's com.google.devtools.build.android.desugar.runtime.ThrowableExtension
// (not served; it backs Throwable methods on old Android versions, which Java 17 has itself).
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
