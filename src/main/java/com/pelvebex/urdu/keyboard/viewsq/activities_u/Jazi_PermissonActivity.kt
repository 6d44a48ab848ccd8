/*
 * Checks whether the microphone (RECORD_AUDIO) permission is held when the screen opens, and
 * closes the screen at once if it is. Otherwise it shows an alert: Cancel closes the screen, and
 * Allow passes the request to PermissionRequester, whose two callbacks both dismiss the dialog and
 * finish.
 */
package com.pelvebex.urdu.keyboard.viewsq.activities_u

import android.Manifest
import android.app.AlertDialog
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.pelvebex.urdu.keyboard.R
import com.pelvebex.urdu.keyboard.helpers.PermissionChecker
import com.pelvebex.urdu.keyboard.helpers.PermissionRequester

class Jazi_PermissonActivity : FragmentActivity() {


    private var permissionLayout: RelativeLayout? = null

    private fun showPermissionDialog(message: String, b: Boolean) {
        val dialog = AlertDialog.Builder(
            this
        ).create()
        dialog.setTitle("Alert")
        // Back presses and outside taps cannot close the dialog, so the user has to pick Cancel or
        // Allow.
        dialog.setCancelable(false)
        dialog.setMessage(message)

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel") { dialogInterface, _ ->
            dialogInterface.dismiss()
            finish()
        }
        // Both callbacks do the same thing, so the activity closes whichever one
        // PermissionRequester invokes.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Allow") { dialogInterface, _ ->
            PermissionRequester.requestPermission(
                this,
                this,
                {
                    dialogInterface.dismiss()
                    finish()
                },
                {
                    dialogInterface.dismiss()
                    finish()
                },
                Manifest.permission.RECORD_AUDIO
            )
        }
        dialog.show()
    }


    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.permission_activity)


        // finish() does not return from onCreate, so when the permission is already held, the
        // layout lookup below still runs before the activity closes.
        checkAudioPermission()

        permissionLayout = findViewById(R.id.main_layout)
        permissionLayout!!.setOnClickListener(EmptyClickListener)
    }

    fun checkAudioPermission() {
        if (!PermissionChecker.hasPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            )
        ) {
            val message = resources.getString(R.string.audio_permission_dialoug_message)
            showPermissionDialog(message, false)
        } else {
            finish()
        }
    }


}
