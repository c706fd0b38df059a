/*
 * Copies extras from DEVICE_INFO_REQ_NOTIFY broadcasts into one of two shared ItemDescriptor
 * instances. The "bbd1" extra selects the instance and "bbde" selects which fields are written;
 * any exception is ignored.
 */
package ctrip.android.sephone.apiutils.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.ItemDescriptor

class RequestBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if ("DEVICE_INFO_REQ_NOTIFY" == action) {
            try {
                // Both selectors default to 1, so a broadcast without them writes label and count
                // on DEFAULT_INSTANCE.
                val req = intent.getIntExtra("bbd1", 1)
                val child = intent.getIntExtra("bbde", 1)
                // A missing string extra is null, and toString() then stores the text "null".
                val label = intent.getStringExtra("bbdt")
                if (req == 1) {
                    if (child == 1) {
                        ItemDescriptor.DEFAULT_INSTANCE.label = label.toString()
                        ItemDescriptor.DEFAULT_INSTANCE.count = intent.getIntExtra("bbdf", 0)
                    } else {
                        ItemDescriptor.DEFAULT_INSTANCE.detail = label.toString()
                        ItemDescriptor.DEFAULT_INSTANCE.index = intent.getIntExtra("bbdc", 0)
                        // level is incremented rather than set, so each broadcast of this kind
                        // adds one; three of them raise it by 3.
                        ItemDescriptor.DEFAULT_INSTANCE.level = ItemDescriptor.DEFAULT_INSTANCE.level + 1
                    }
                } else {
                    // Any req other than 1, such as 0 or 2, targets EMPTY_INSTANCE with the same
                    // split of fields.
                    if (child == 1) {
                        ItemDescriptor.EMPTY_INSTANCE.label = label.toString()
                        ItemDescriptor.EMPTY_INSTANCE.count = intent.getIntExtra("bbdf", 0)
                    } else {
                        ItemDescriptor.EMPTY_INSTANCE.detail = label.toString()
                        ItemDescriptor.EMPTY_INSTANCE.index = intent.getIntExtra("bbdc", 0)
                        ItemDescriptor.EMPTY_INSTANCE.level = ItemDescriptor.EMPTY_INSTANCE.level + 1
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
