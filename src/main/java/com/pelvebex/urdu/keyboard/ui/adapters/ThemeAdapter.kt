/*
 * Binds a list of theme rows to a RecyclerView. The adapter only reads each row's selected flag,
 * so whoever handles onThemeClick must update the flags and call setItems with refresh to show the
 * new choice.
 */
package com.pelvebex.urdu.keyboard.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelvebex.urdu.keyboard.Modelsq.Jazi_ThemeModels
import com.pelvebex.urdu.keyboard.R

/**
 * The themes list: each row shows its theme's image and, on the chosen one, the selection mark.
 * A tap hands the row's theme to onThemeClick.
 */
class ThemeAdapter(
    private val title: String,
    private val onThemeClick: (Jazi_ThemeModels) -> Unit
) : RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder>() {

    private var items = ArrayList<Jazi_ThemeModels>()

    fun setItems(refresh: Boolean, themes: ArrayList<Jazi_ThemeModels>) {
        // The given list is kept, not copied; with refresh false, the caller has to notify the
        // adapter itself.
        items = themes
        if (refresh) notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ThemeViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_theme, parent, false)
    )

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        val theme = items[position]
        holder.image.setImageResource(theme.getImageResource())
        // Visibility is set both ways because holders are reused for other rows.
        holder.selected.visibility = if (theme.isSelected()) View.VISIBLE else View.GONE
        // The lambda captures the theme at this position.
        holder.itemView.setOnClickListener { onThemeClick(theme) }
    }

    class ThemeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.theme_image)
        val selected: View = view.findViewById(R.id.theme_selected)
    }
}
