/*
 * Orders reflected Field objects alphabetically by name with compareValues, so two fields with the
 * same name compare as 0.
 */
package com.pritanix.phone.ui.screen

import java.lang.reflect.Field
import kotlin.comparisons.compareValues

class KeysEditorFieldNameComparator : Comparator<Field> {
    override fun compare(
        o1: Field,
        o2: Field,
    ): Int = compareValues(o1.name, o2.name)
}
