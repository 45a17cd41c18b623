/*
 * Binds a list of QuestionItem rows for a help screen, used both for category rows and, with
 * viewType 2, for numbered answer rows. Selected rows get a centred heading style with the icon
 * shown; others get plain start-aligned text. Tapping an unselected row fills the screen's answer
 * list from the item's answers, but only when the context is FaqsNew and this adapter has viewType
 * 1. It then attaches a new adapter for the answers and hides the category list.
 */
package app.font.zip.listeners

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.QuestionItem
import com.renlaria.thumbnail.maker.R
import com.renlaria.thumbnail.maker.Utilities.help.models.FaqsNew

class HelpCategoryAdapter(
    private val context: Context,
    private val items: ArrayList<QuestionItem>,
    private val viewType: Int
) : RecyclerView.Adapter<HelpCategoryAdapter.HelpViewHolder>() {
    private val inflater: LayoutInflater
    override fun getItemCount(): Int {
        return items.size
    }


    override fun onBindViewHolder(
        holder: HelpCategoryAdapter.HelpViewHolder,
        pos: Int
    ) {
        // Each bound row resets icon visibility first, since a recycled holder may carry the
        // selected state of an earlier row.
        holder.icon.visibility = View.GONE
        holder.logoText.text = items[pos].name

        if (items[pos].selected) {
            holder.icon.visibility = View.VISIBLE
            holder.videoTitle.visibility = View.GONE
            // setTextAppearance(int) needs API 23, so older devices keep the layout's text style
            // while alignment and background still change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.logoText.setTextAppearance(com.renlaria.thumbnail.creatorpro.R.style.TextViewStyleHelpHeading)
            }
            holder.logoText.textAlignment = View.TEXT_ALIGNMENT_CENTER

            holder.logoText.setBackgroundColor(context.resources.getColor(com.renlaria.thumbnail.creatorpro.R.color.greyColorLight))


        } else {
            holder.videoTitle.visibility = View.GONE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.logoText.setTextAppearance(com.renlaria.thumbnail.creatorpro.R.style.simpleBlackText)
            }
            holder.logoText.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            holder.logoText.setBackgroundColor(context.resources.getColor(com.renlaria.thumbnail.creatorpro.R.color.whiteColor))
        }

        when (items[pos].name) {
            "Import" -> {
                holder.videoTitle.visibility = View.GONE

            }
            "General Questions" -> {
                holder.videoTitle.visibility = View.GONE

            }
            "Billing" -> {
                holder.videoTitle.visibility = View.GONE

            }
            else -> {

            }

        }



        holder.videoTitle.setOnClickListener(NoOpClickListener.INSTANCE)


        holder.itemView.setOnClickListener(View.OnClickListener {

            Log.e("help", items[pos].answers.toString())
            notifyDataSetChanged()

            // The constructor's viewType decides this, not RecyclerView's. Answer adapters are
            // built with 2, so tapping an answer row only logs and rebinds.
            if (context is FaqsNew && viewType == 1) {
                if (!items[pos].selected) {


                    val answers = items[pos].answers

                    if (answers != null) {

                        val questionText = items[pos].name
                        (context.findCachedViewById(R.id.questionText) as TextView).text = questionText
                        Log.e("help", "set adapter $answers")
                        // Clears the shared answer list before refilling, so answers from a
                        // category tapped earlier do not remain.
                        context.answerItems.clear()
                        (context.findCachedViewById(R.id.answers) as RecyclerView).visibility = View.VISIBLE
                        for ((index, s: String) in answers.withIndex()) {
                            // Example: answers ["Yes", "No"] become rows " 1: Yes" and " 2: No".
                            val q = QuestionItem(" " + (index + 1).toString() + ": " + s)
                            context.answerItems.add(q)

                            // The adapter is attached only after the last answer is added. An
                            // empty answers list adds nothing and attaches no new adapter, though
                            // the answer list is still shown and the category list hidden.
                            if (index == answers.size - 1) {
                                (context.findCachedViewById(R.id.answers) as RecyclerView).adapter =
                                    HelpCategoryAdapter(context, context.answerItems, 2)
                            }
                        }
                        (context.findCachedViewById(R.id.cats) as RecyclerView).visibility = View.GONE
                    }

                }

            }

        })


    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HelpViewHolder {
        // Every row uses the same layout whatever the viewType.
        val view = inflater.inflate(com.renlaria.thumbnail.creatorpro.R.layout.cat_item_help, parent, false)
        return HelpViewHolder(view)
    }


    inner class HelpViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var logoText: TextView
        var videoTitle: TextView
        var icon: ImageView

        init {
            logoText = itemView.findViewById(R.id.logo_text)
            videoTitle = itemView.findViewById(R.id.title_video)
            icon = itemView.findViewById(androidx.core.R.id.icon)
        }
    }

    init {
        inflater = LayoutInflater.from(context)
    }
}
