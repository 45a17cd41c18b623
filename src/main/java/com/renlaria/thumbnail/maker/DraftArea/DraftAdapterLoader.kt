package com.renlaria.thumbnail.maker.DraftArea

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.text.style.DraftOpenAction
import com.bumptech.glide.Glide
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity
import org.json.JSONObject
import java.io.File

/**
 * The drafts grid: each draft's thumbnail (…/Thumbs/Draft-<ms>.png, its JSON beside it in …/File
 * as .txt). A tap opens the draft in the editor that saved it; the delete button removes it.
 */
class DraftAdapterLoader(
    val mListFiles: ArrayList<String>,
    val files: Array<File>,
    private val listener: DraftSelectionListener,
) : RecyclerView.Adapter<DraftAdapterLoader.DraftViewHolder>() {

    interface DraftSelectionListener {
        fun onDraftsChanged(draft: String)
    }

    class DraftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    var processclick = true
    lateinit var mContext: Context

    override fun getItemCount() = mListFiles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraftViewHolder {
        mContext = parent.context
        return DraftViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_draft, parent, false))
    }

    override fun onBindViewHolder(holder: DraftViewHolder, position: Int) {
        Glide.with(mContext).load(mListFiles[position]).into(holder.itemView.findViewById<ImageView>(R.id.draftThumb))
        holder.itemView.setOnClickListener { DraftOpenAction(this, holder)() }
        holder.itemView.findViewById<View>(R.id.draftDelete).setOnClickListener {
            val thumb = mListFiles[holder.adapterPosition]
            File(thumb).delete()
            draftJson(thumb).delete()
            listener.onDraftsChanged(thumb)
        }
    }

    companion object {
        /** A draft's JSON, beside its thumbnail: …/Thumbs/Draft-1.png → …/File/Draft-1.txt. */
        fun draftJson(thumb: String) = File(thumb.replace("/Thumbs/", "/File/").substringBeforeLast('.') + ".txt")
    }

    /** A template draft (its JSON's is_template) reopens in EditorScreen, a cover in Editor_Activity. */
    fun goToEditing(position: Int) {
        val thumb = mListFiles[position]
        val isTemplate = runCatching { JSONObject(draftJson(thumb).readText()).optBoolean("is_template") }.getOrDefault(false)
        val editor = if (isTemplate) EditorScreen::class.java else Editor_Activity::class.java
        mContext.startActivity(Intent(mContext, editor).putExtra("isDraft", true).putExtra("draftPath", thumb))
    }
}
