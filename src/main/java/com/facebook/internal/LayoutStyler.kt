/*
 * Applies a JSON-described layout to a view inside a RelativeLayout. applyStyle looks up the entry
 * for a tag, builds new RelativeLayout params from its size, edge margins and centering keys, then
 * sets text size and colors where given. Any failure, such as a missing tag or a bad color string,
 * hides the view instead of throwing.
 */
package com.facebook.internal

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import org.json.JSONObject

abstract class LayoutStyler {

    fun applyStyle(tag: String, styles: JSONObject, view: View) {
        try {
            val style = styles.getJSONObject(tag)
            // The view is made visible first, so a style that applies fully leaves it shown even
            // if an earlier failure had hidden it.
            view.visibility = View.VISIBLE
            // A missing w or h falls back to WRAP_CONTENT; for example {"w":100,"top":8} gives
            // width 100 px, wrap-content height, alignment to the parent top and an 8 px top
            // margin.
            val width = style.optInt("w", ViewGroup.LayoutParams.WRAP_CONTENT)
            val height = style.optInt("h", ViewGroup.LayoutParams.WRAP_CONTENT)
            val params = RelativeLayout.LayoutParams(width, height)
            params.width = width
            params.height = height
            if (style.has("top")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                params.topMargin = style.getInt("top")
            }
            if (style.has("left")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                params.leftMargin = style.getInt("left")
            }
            if (style.has("right")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                params.rightMargin = style.getInt("right")
            }
            if (style.has("bottom")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                params.bottomMargin = style.getInt("bottom")
            }
            if (style.has("center")) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            if (style.has("centerV")) {
                params.addRule(RelativeLayout.CENTER_VERTICAL)
            }
            if (style.has("centerH")) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
            // The action tag is always centered in the parent, whatever its style keys say.
            if ("action" == tag) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            view.layoutParams = params
            if (view is TextView) {
                if (style.has("size")) {
                    // Kotlin's textSize setter calls setTextSize(float), so the value is read in
                    // scaled pixels.
                    view.textSize = style.getInt("size").toFloat()
                }
                if (style.has("textColor")) {
                    val textColor = style.getString("textColor")
                    view.setTextColor(Color.parseColor(textColor))
                }
            }
            if (style.has("color")) {
                val color = style.getString("color")
                view.setBackgroundColor(Color.parseColor(color))
            }
        } catch (e: Exception) {
            // A failure after layoutParams were set still hides the view, so partial styling is
            // never left visible.
            view.visibility = View.GONE
        }
    }
}
