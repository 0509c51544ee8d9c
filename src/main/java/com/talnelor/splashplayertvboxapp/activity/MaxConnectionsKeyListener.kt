/*
 * Key listener for a dialog: Back dismisses it and consumes the key, and other keys return false
 * so default handling continues.
 */
package com.talnelor.splashplayertvboxapp.activity

import android.content.DialogInterface
import android.view.KeyEvent

class MaxConnectionsKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keycode: Int, event: KeyEvent?): Boolean {
        return if (keycode == KeyEvent.KEYCODE_BACK) {
            dialog?.dismiss()
            true
        } else false
    }
}
