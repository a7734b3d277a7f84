/*
 * Immutable value pairing a display label with an integer key code; equality compares both fields
 * and the hash combines them.
 */
package com.pritanix.phone.ui.items;

public final class Key {
    public final String label;
    public final int keyCode;

    public Key(String label, int keyCode) {
        this.label = label;
        this.keyCode = keyCode;
    }

    @Override
    public final boolean equals(Object object) {
        if(this != object) {
            if(object instanceof Key) {
                Key keyItem = (Key)object;
                return this.label.equals(keyItem.label) && this.keyCode == keyItem.keyCode;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Requires a non-null label, which equals and hashCode both dereference. For example,
        // label "A" (hash 65) with keyCode 29 gives 65 * 31 + 29 = 2044.
        return this.keyCode + this.label.hashCode() * 0x1F;
    }

    @Override
    public final String toString() {
        return "Key(label=" + this.label + ", keyCode=" + this.keyCode + ")";
    }
}
