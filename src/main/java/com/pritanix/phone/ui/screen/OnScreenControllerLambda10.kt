/*
 * Maps the selector fixed at construction to a step passed to onChange: 0 gives +0.1, 1 gives
 * -0.1, 2 gives +0.01, and any other value gives -0.01.
 */
package com.pritanix.phone.ui.screen

internal class OnScreenControllerLambda10(
    private val onChange: (Float) -> Unit,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (this.classId) {
            0 -> {
                onChange(0.1f)
            }

            1 -> {
                onChange(-0.1f)
            }

            2 -> {
                onChange(0.01f)
            }

            else -> {
                onChange(-0.01f)
            }
        }
    }
}
