package com.pelvebex.urdu.keyboard.viewsq.activities_u

import android.view.View

// Consumes clicks on the root layout without doing anything.
internal object EmptyClickListener : View.OnClickListener {

    /**
     * Setting a listener makes the root clickable, so taps land here and do nothing.
     */
    override fun onClick(view: View) {}
}
