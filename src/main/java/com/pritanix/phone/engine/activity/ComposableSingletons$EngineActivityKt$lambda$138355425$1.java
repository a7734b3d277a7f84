/*
 * Composable body held as a singleton: when the low two bits of the changed flags equal 2 and the
 * composer may skip, it jumps to its group end, keeping prior output; otherwise it emits
 * KeyboardKt.BoxGrid2 with flags 0.
 */
package com.pritanix.phone.engine.activity;

import androidx.compose.runtime.ComposerImpl;

import com.pritanix.phone.ui.items.KeyboardKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$EngineActivityKt$lambda$138355425$1 implements Function2 {
    public static final ComposableSingletons$EngineActivityKt$lambda$138355425$1 INSTANCE = new ComposableSingletons$EngineActivityKt$lambda$138355425$1();

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ComposerImpl composer = (ComposerImpl)obj;
        if((((Number)obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        else {
            KeyboardKt.BoxGrid2(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
