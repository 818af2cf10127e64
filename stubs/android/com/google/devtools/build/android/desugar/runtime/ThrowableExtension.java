// Stand-in for the desugar runtime's ThrowableExtension (served by no registry), which the Android
// build's desugaring put in place of Throwable.printStackTrace(); here it prints the stack trace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
