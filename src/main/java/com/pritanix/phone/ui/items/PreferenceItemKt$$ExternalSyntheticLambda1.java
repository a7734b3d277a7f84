/*
 * Replays a PreferenceItem call with a captured title, summary, click handler and two flag words.
 * The composable can then run again with the same arguments through whichever composer it is
 * handed.
 */
package com.pritanix.phone.ui.items;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PreferenceItemKt$$ExternalSyntheticLambda1 implements Function2 {
    public final String title;
    public final String summary;
    public final Function0 onClick;
    public final int changed;
    public final int defaults;

    public PreferenceItemKt$$ExternalSyntheticLambda1(String title, String summary, Function0 onClick, int changed, int defaults) {
        this.title = title;
        this.summary = summary;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object object, Object object1) {
        ComposerImpl composer = (ComposerImpl)object;
        // ORs 1 into the captured changed flags before passing them through updateChangedFlags;
        // defaults is passed on unchanged.
        PreferenceItemKt.PreferenceItem(this.title, this.summary, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
