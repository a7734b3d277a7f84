package com.pritanix.phone.ui.items;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PreferenceItemKt$$ExternalSyntheticLambda0 implements Function0 {
    public final int classId;
    public final Function0 function;

    public PreferenceItemKt$$ExternalSyntheticLambda0(Function0 function0, int classId) {
        this.classId = classId;
        this.function = function0;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every classId, including unlisted values, invokes the wrapped function once and
        // returns Unit. The id selects no different behaviour.
        switch(this.classId) {
            case 0: {
                this.function.invoke();
                return Unit.INSTANCE;
            }
            case 1: {
                this.function.invoke();
                return Unit.INSTANCE;
            }
            default: {
                this.function.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
