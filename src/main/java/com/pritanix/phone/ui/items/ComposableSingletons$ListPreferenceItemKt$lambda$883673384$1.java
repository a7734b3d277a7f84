/*
 * Composable body that emits nothing: when the low two bits of the changed flags equal 2 and the
 * composer may skip, it skips to its group end; in every other case it just returns Unit.
 */
package com.pritanix.phone.ui.items;

import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ListPreferenceItemKt$lambda$883673384$1 implements Function2 {
    public static final ComposableSingletons$ListPreferenceItemKt$lambda$883673384$1 INSTANCE = new ComposableSingletons$ListPreferenceItemKt$lambda$883673384$1();

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        if((((Number)obj2).intValue() & 3) == 2) {
            ComposerImpl composer = (ComposerImpl)obj;
            if(composer.getSkipping()) {
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
