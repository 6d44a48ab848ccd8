package com.pelvebex.urdu.keyboard.helpers

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Asks the system for one runtime permission and calls onGranted or onDenied with its answer.
 * The request goes through the activity's result registry, so it may be made at any time.
 */
object PermissionRequester {
    fun requestPermission(
        activity: ComponentActivity,
        context: Context,
        onGranted: () -> Unit,
        onDenied: () -> Unit,
        permission: String
    ) {
        var launcher: ActivityResultLauncher<String>? = null
        launcher = activity.activityResultRegistry.register(
            "permission:$permission", ActivityResultContracts.RequestPermission()
        ) { granted ->
            launcher?.unregister()
            if (granted) onGranted() else onDenied()
        }
        launcher.launch(permission)
    }
}
