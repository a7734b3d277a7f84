/*
 * Holds the empty list-preference body as one ComposableLambdaImpl, created at class load with key
 * 883673384 and tracking off.
 */
package com.pritanix.phone.ui.items;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$ListPreferenceItemKt {
    public static final ComposableLambdaImpl lambda$883673384;

    static {
        lambda$883673384 = new ComposableLambdaImpl(883673384, false, ComposableSingletons$ListPreferenceItemKt$lambda$883673384$1.INSTANCE);
    }
}
