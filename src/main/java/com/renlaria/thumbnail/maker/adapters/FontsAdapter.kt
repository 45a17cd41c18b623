/*
 * Lists font files in a RecyclerView, drawing each row's name in its own typeface and marking one
 * row as selected. Each row loads its typeface from a file under fontsFolder and, if that throws,
 * from the app's fonts asset folder, showing a toast when both fail. An entry named add_more shows
 * an image instead of text. Tapping a row selects it, passes the font's full path and name to
 * CallbackTextFontAdapter and redraws the list, while setPosition selects a row by font name and
 * scrolls the list to it.
 */
package com.renlaria.thumbnail.maker.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Models.ModelFontsRecyclerValues

import java.io.File

class FontsAdapter(
    context: Context,
    activity: Activity,
    font_file_names: ArrayList<ModelFontsRecyclerValues>,
    total_images: Int,
    fromTemp: Boolean,
    fontsFolder: String,
    callbackTextFontAdapter: CallbackTextFontAdapter
) : RecyclerView.Adapter<FontsAdapter.MyViewHolder>() {

    var callbackTextFontAdapter: CallbackTextFontAdapter

    var font_file_names: ArrayList<ModelFontsRecyclerValues> = ArrayList()

    var context: Context
    private val activity: Activity
    /**
     * getItemCount reports this value, so it sets how many rows are bound; the default of 50 is
     * always replaced by the constructor argument in init.
     */
    var total_images = 50
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted before
     * anything is chosen.
     */
    private var selection = 0
    var fromTemp: Boolean
    var fontsFolder: String
    /**
     * Holds the position of the most recent bind, so it changes on every bind and scroll.
     */
    var global_position = 0

    private fun callFontException() {

        Toast.makeText(
            context, "" + context.resources.getString(R.string.error_geting_font),
            Toast.LENGTH_SHORT
        ).show()

    }


    interface CallbackTextFontAdapter {
        fun onFontItemClicked(
            view: View?,
            fileName: String?,
            selectedFontName: String?
        )
    }


    init {
        Log.e("adapterColorRun", "adapterColorRun")
        this.context = context
        this.fromTemp = fromTemp
        this.total_images = total_images
        this.font_file_names = font_file_names
        this.fontsFolder = fontsFolder
        this.callbackTextFontAdapter = callbackTextFontAdapter
        this.activity = activity
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return total_images
    }

    fun getSize(): Int {
        return context.resources.getDimension(R.dimen._100sdp).toInt()
    }

    /**
     * Matches names case-insensitively and, when several match, ends on the last one; for example,
     * with names [a.ttf, B.ttf] and "b.TTF" it selects and returns 1. With no match it returns 0
     * and leaves the selection unchanged. The scroll is posted so that it runs after the pending
     * layout pass.
     */
    fun setPosition(selectedFontName: String?, fontsRecycler: RecyclerView): Int {
        var selectedIndex = 0
        for (i in 0 until font_file_names.size) {
            if (font_file_names[i].fontsName.equals(selectedFontName, ignoreCase = true)) {
                setSelection(i)
                Log.e("error", "acvb$i")
                fontsRecycler.post { fontsRecycler.scrollToPosition(i) }
                selectedIndex = i
            }
        }
        return selectedIndex
    }

    fun setSelection(selection: Int) {
        this.selection = selection
        notifyItemChanged(selection)
        // A full refresh is needed because the row that was highlighted before must also be
        // rebound to turn black again.
        notifyDataSetChanged()
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        global_position = position

        if (position == selection) {
            holder.textView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimaryDark
                )
            )
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.md_black_1000))
        }

        // Only the exact suffixes ".ttf" and ".TTF" are removed, so "Roboto.ttf" shows as "Roboto"
        // but "Roboto.Ttf" keeps its extension.
        var fontName = font_file_names[position].fontsName.toString()
            .replace(".ttf", "")
            .replace(".TTF", "")
        holder.textView.text = " $fontName"

        // This entry is a marker rather than a font, so it gets the add icon and no typeface is
        // loaded for it.
        if (font_file_names[position].fontsName.equals("add_more", ignoreCase = true)) {
            holder.add_more.visibility = View.VISIBLE
            holder.textView.visibility = View.GONE
        } else {
            val file = File(
                fontsFolder + "/" + font_file_names[position].fontsName
            )
            holder.add_more.visibility = View.GONE
            holder.textView.visibility = View.VISIBLE
            // createFromFile throws a RuntimeException for a missing or unreadable file, which
            // leads to the asset lookup below.
            try {
                holder.textView.typeface = Typeface.createFromFile(file)
            } catch (e: RuntimeException) {
                e.printStackTrace()
                try {
                    holder.textView.typeface =
                        Typeface.createFromAsset(context.assets, "fonts/" + font_file_names[position].toString())
                } catch (e2: java.lang.Exception) {
                    callFontException()
                }
            }
        }

        // The listener captures the position it was bound with, and the callback receives both the
        // path built from fontsFolder and the bare file name.
        holder.itemView.setOnClickListener { view: View? ->
            selection = position
            callbackTextFontAdapter.onFontItemClicked(
                view,
                fontsFolder + "/" + font_file_names[position].fontsName,
                font_file_names[position].fontsName
            )
            notifyDataSetChanged()
        }
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_view_fonts, viewGroup, false)
        return MyViewHolder(view)
    }

    /**
     * Looks up the three child views once per inflated row so that binding can reuse them.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var font_item_parent: RelativeLayout
        var textView: TextView
        var add_more: ImageView

        init {
            textView = itemView.findViewById(com.renlaria.thumbnail.maker.R.id.font_text)
            font_item_parent = itemView.findViewById(com.renlaria.thumbnail.maker.R.id.font_item_parent)
            add_more = itemView.findViewById(com.renlaria.thumbnail.maker.R.id.add_more)
        }
    }
}
