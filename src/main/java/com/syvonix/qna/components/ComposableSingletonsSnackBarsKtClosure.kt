/*
 * A single shared composable function over a RowScope that draws one fixed text label; the row
 * scope argument is never used.
 */
package com.syvonix.qna.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsSnackBarsKtClosure : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text("Click me to show SnackBar")
    }
}
