/*
 * Shows a list of keyboard theme previews and stores the user's choice as an integer preference
 * under themePreferenceKey(). onCreate reads the saved index and builds one Jazi_ThemeModels per
 * drawable, using its position as the id and marking the matching one selected. It then gives the
 * list to a ThemeAdapter whose click callback saves the new id, moves the selected flag and
 * redraws. A menu item toggles the soft keyboard, and the home arrow closes the screen.
 */
package com.pelvebex.urdu.keyboard.viewsq.activities_u

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvebex.urdu.keyboard.Data.themePreferenceKey
import com.pelvebex.urdu.keyboard.Modelsq.Jazi_ThemeModels
import com.pelvebex.urdu.keyboard.R
import com.pelvebex.urdu.keyboard.ViewIds
import com.pelvebex.urdu.keyboard.ui.adapters.ThemeAdapter
import app.common.storage.preferences.PreferenceHelper

class Jazi_ThemesActivity : AppCompatActivity() {
    /**
     * Holds the saved index into themeDrawables; if the value falls outside 0..13, no row starts
     * selected.
     */
    private var selectedTheme: Int = 0
    var themeAdapter: ThemeAdapter? = null
        private set
    /**
     * The click callback changes the selected flags on these same objects, so the list has to be
     * filled before the adapter is used.
     */
    val themes = ArrayList<Jazi_ThemeModels>()


    /**
     * A drawable's position here is the id saved in preferences; for example, theme3 is saved as
     * 2. Reordering these entries changes which theme an existing saved id points to.
     */
    private val themeDrawables = intArrayOf(
        R.drawable.theme1, R.drawable.theme2,
        R.drawable.theme3, R.drawable.theme4,
        R.drawable.theme5, R.drawable.theme6,
        R.drawable.theme7, R.drawable.theme8,
        R.drawable.theme9, R.drawable.theme10,
        R.drawable.theme11, R.drawable.theme12,
        R.drawable.theme13, R.drawable.theme14
    )

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.fragment_themes)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        val actionBar2 = supportActionBar
        actionBar2?.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp)

        // For example, a saved value of 4 leaves only the theme5 row selected after the loop
        // below.
        selectedTheme = PreferenceHelper.getInstance(this).getInt(themePreferenceKey())

        for (i in themeDrawables.indices) {
            val themeModel = Jazi_ThemeModels()
            themeModel.setThemeId(i)
            themeModel.setImageResource(themeDrawables[i])
            themeModel.setSelected(i == selectedTheme)
            themes.add(themeModel)
        }

        // Saves the id first, then clears every flag and sets only the clicked one, keeping
        // exactly one row selected before the list is redrawn.
        themeAdapter = ThemeAdapter("") { theme ->
            PreferenceHelper.getInstance(this).putInt(themePreferenceKey(), theme.getThemeId())

            Toast.makeText(this, "Theme Selected  ", Toast.LENGTH_SHORT).show()
            for (row in themes) {
                row.setSelected(false)
            }
            theme.setSelected(true)
            // Uses a full refresh because both the previously selected row and the new one change.
            themeAdapter?.notifyDataSetChanged()
        }
        themeAdapter?.setItems(true, themes)
        findViewById<RecyclerView>(ViewIds.rvThemes).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvThemes).adapter = themeAdapter
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.setting_menu, menu)


        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Toggles the soft keyboard, forced, using the window token of the root theme layout.
        if (itemId == R.id.testKeyboard) {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInputFromWindow(
                findViewById<LinearLayout>(ViewIds.rootTheme).applicationWindowToken,
                InputMethodManager.SHOW_FORCED,
                0
            )
        }
        if (itemId == android.R.id.home) {
            finish()
        }
        // Returns true for every item, so clicks on ids not handled here are still reported as
        // consumed.
        return true
    }
}
