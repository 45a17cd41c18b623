/*
 * Builds the FAQ categories from pairs of string and string-array resources, lists them in a
 * vertical list, and opens the upload steps from a button; views are found through a small cache
 * keyed by id.
 */
package com.renlaria.thumbnail.maker.Utilities.help.models

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.QuestionItem
import app.font.zip.listeners.HelpCategoryAdapter
import com.renlaria.thumbnail.maker.Activities.YoutubeSteps
import com.renlaria.thumbnail.maker.R

/**
 * The help screen: the FAQ categories; a tap on one shows its answers in place (HelpCategoryAdapter
 * does that). The upload steps open from here.
 */
class FaqsNew : AppCompatActivity() {

    /**
     * The answers of the tapped category, listed by the answers' HelpCategoryAdapter.
     */
    val answerItems = ArrayList<QuestionItem>()

    private val viewCache = HashMap<Int, View?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faqs_new)

        val categories = ArrayList<QuestionItem>()
        // Each pair is a category title and its answers array; adding a pair adds a category, and
        // the count given to each item follows the list size.
        val texts = listOf(
            R.string.help_general to R.array.help_general_answers,
            R.string.help_import to R.array.help_import_answers,
            R.string.help_billing to R.array.help_billing_answers
        )
        for ((name, answers) in texts) {
            // Reading categories.size before each add gives the indices 0, 1 and 2, and texts.size
            // gives 3.
            categories.add(QuestionItem(getString(name), false, categories.size, texts.size, arrayListOf(*resources.getStringArray(answers))))
        }
        (findCachedViewById(R.id.cats) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@FaqsNew)
            adapter = HelpCategoryAdapter(this@FaqsNew, categories, 1)
        }
        (findCachedViewById(R.id.answers) as RecyclerView).layoutManager = LinearLayoutManager(this)
        findCachedViewById(R.id.faqUploadSteps)!!.setOnClickListener { startActivity(Intent(this, YoutubeSteps::class.java)) }
    }

    /**
     * getOrPut treats a stored null as absent, so an id missing from the layout is searched again
     * on each call rather than cached.
     */
    fun findCachedViewById(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }
}
