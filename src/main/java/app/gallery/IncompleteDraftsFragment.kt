package app.gallery

import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.DraftArea.DraftAdapterLoader
import org.apache.commons.io.comparator.LastModifiedFileComparator
import java.io.File
import java.util.ArrayList
import java.util.Arrays

class IncompleteDraftsFragment : Fragment(), DraftAdapterLoader.DraftSelectionListener {

    private var recyclerView: RecyclerView? = null
    private var files: Array<File>? = null
    private var adapter: DraftAdapterLoader? = null
    private var emptyImage: ImageView? = null
    private var emptyText: TextView? = null
    /**
     * The draft folder name from the most recent loadDrafts call, so a change callback reloads
     * that same folder.
     */
    private var currentDraft: String? = null
    /**
     * One list instance is handed to every new adapter. loadDrafts clears it before refilling it.
     */
    private val draftPaths = ArrayList<String>()
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Ignores its argument and reloads whichever folder was loaded last.
     */
    override fun onDraftsChanged(draft: String) {
        loadDrafts(currentDraft)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_in_complete_draft, container, false)

        recyclerView = view.findViewById(com.renlaria.thumbnail.maker.R.id.re_darft)
        emptyImage = view.findViewById(com.renlaria.thumbnail.maker.R.id.imageView6)
        emptyText = view.findViewById(com.renlaria.thumbnail.maker.R.id.textView8)

        recyclerView!!.visibility = View.VISIBLE
        emptyImage!!.visibility = View.GONE
        emptyText!!.visibility = View.GONE

        // onResume also calls loadDrafts, so the list is rebuilt each time the fragment comes back
        // to the foreground.
        loadDrafts("incomplete")

        return view
    }

    fun loadDrafts(draft: String?) {
        draftPaths.clear()
        // context!! throws if the fragment is not attached when this runs.
        val draftPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File(
                context!!.getExternalFilesDir("thumbnails")!!.absolutePath,
                ".thumbnail/Draft/" + draft + "/Thumbs"
            )
        } else {
            File(
                Environment.getExternalStorageDirectory(),
                ".thumbnail/Draft/" + draft + "/Thumbs"
            )
        }
        currentDraft = draft

        if (draftPath.isDirectory) {
            // listFiles returns null when the folder can't be read; that case goes to the empty
            // state.
            files = draftPath.listFiles()
            if (files != null) {
                // The comparator orders entries by modification time, oldest first.
                Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR)
                
                // Keeps only names ending in ".png", case-sensitive. For example, "a.png" is kept,
                // while "a.jpg" and "a.PNG" are skipped.
                for (file in files!!) {
                    if (file.absolutePath.endsWith(".png")) {
                        draftPaths.add(file.absolutePath)
                    }
                }

                if (draftPaths.size > 0) {
                    // The adapter also receives the whole sorted files array, non-PNG entries
                    // included, alongside the filtered paths.
                    adapter = DraftAdapterLoader(
                        draftPaths,
                        files!!,
                        this
                    )
                    recyclerView!!.adapter = adapter
                    val layoutManager = GridLayoutManager(activity, 2)
                    recyclerView!!.layoutManager = layoutManager
                    // Undoes an empty state shown by an earlier load.
                    recyclerView!!.visibility = View.VISIBLE
                    emptyImage!!.visibility = View.GONE
                    emptyText!!.visibility = View.GONE
                } else {
                    showEmptyState()
                }
            } else {
                showEmptyState()
            }
        } else {
            showEmptyState()
        }
    }

    /**
     * Reverses the visibility set for a non-empty list. It needs the views found in onCreateView.
     */
    fun showEmptyState() {
        recyclerView!!.visibility = View.GONE
        emptyImage!!.visibility = View.VISIBLE
        emptyText!!.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        loadDrafts("incomplete")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

}
