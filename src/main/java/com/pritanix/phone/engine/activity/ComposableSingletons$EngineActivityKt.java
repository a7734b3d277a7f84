/*
 * Wraps the keyboard-grid body in a single ComposableLambdaImpl created at class load with key
 * 138355425 and tracking off, shared by every user.
 */
package com.pritanix.phone.engine.activity;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$EngineActivityKt {
    public static final ComposableLambdaImpl lambda$138355425;

    static {
        lambda$138355425 = new ComposableLambdaImpl(138355425, false, ComposableSingletons$EngineActivityKt$lambda$138355425$1.INSTANCE);
    }
}
