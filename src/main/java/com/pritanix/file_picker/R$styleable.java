/*
 * Holds one attribute-id array, filled once at class load, whose nineteen ids run in ascending
 * order and are addressed by index.
 */
package com.pritanix.file_picker;

public abstract class R$styleable {
    public static final int[] FileChooser;

    static {
        FileChooser = new int[]{2130903516, 2130903517, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903531, 2130903532, 2130903533, 2130903534, 2130903535};
    }
}
