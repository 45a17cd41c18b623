/*
 * Shows one image category as a three-column grid, chosen by the "brands_s3_names" argument.
 * newInstance packs the arguments, onAttach keeps the context and onCreate keeps the arguments
 * Bundle. onCreateView then reads the raw "s3_brands" JSON and parses each element into an
 * EmojiModel. It turns folders into CustomModelBrand lists with buildBrandList and binds the
 * matching list to a BrandsAdapter that shares one AdPreferences helper. The call order matters:
 * readBrandsJson needs the context from onAttach, and onCreateView needs the Bundle from onCreate.
 * onResume asks the adapter to rebind each time the fragment comes back.
 */
package app.ai.observers

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.prefs.AdPreferences
import app.logo.controls.GridSpacingItemDecoration
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.Editor.SubEditor.EmojiModel
import com.renlaria.thumbnail.maker.adapters.BrandsAdapter
import com.google.gson.Gson
import org.json.JSONArray
import java.io.IOException
import java.nio.charset.StandardCharsets
import com.renlaria.thumbnail.maker.R as MakerR

class BrandsFragment : Fragment() {

    /**
     * Copied from arguments in onCreate and dereferenced with !! in onCreateView, so a fragment
     * created without an arguments Bundle throws there.
     */
    private var fragmentArgs: Bundle? = null
    /**
     * Set in onAttach; readBrandsJson dereferences it with !!, so it must not be called before the
     * fragment is attached.
     */
    private var attachedContext: Context? = null
    private lateinit var hostActivity: Activity
    /**
     * Initialised in onCreateView with the container's context and handed to every BrandsAdapter
     * this class creates.
     */
    private val helper = AdPreferences()
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    companion object {
        @JvmStatic
        fun newInstance(someInt: Int, title: String, brandsS3Names: String): BrandsFragment {
            return BrandsFragment().apply {
                arguments = Bundle().apply {
                    putInt("someInt", someInt)
                    putString("title", title)
                    putString("brands_s3_names", brandsS3Names)
                }
            }
        }
    }

    // One entry per image file (1.png up to total - 1) of the matching folder.
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "ReplaceGetOrSet")
    fun buildBrandList(
        folderName: String,
        emojiList: ArrayList<EmojiModel>
    ): ArrayList<CustomModelBrand> {
        val brandList = ArrayList<CustomModelBrand>()
        // Example: an entry named "funky" with total 4 adds "1.png", "2.png" and "3.png" with
        // positions 1 to 3. A total of 0 or 1 adds nothing, and an unmatched folder yields an
        // empty list. Entries sharing a name are appended in list order.
        for (i in emojiList.indices) {
            if (emojiList[i].name == folderName) {
                for (j in 1..<emojiList[i].total) {
                    brandList.add(CustomModelBrand("$j.png", j, folderName))
                }
            }
        }
        return brandList
    }


    /**
     * Looks the raw resource up by name at runtime and returns its bytes decoded as UTF-8, or null
     * after an IOException. If the resource is missing, getIdentifier returns 0 and
     * openRawResource throws Resources.NotFoundException. That is not an IOException, so it
     * propagates to the caller.
     */
    fun readBrandsJson(): String? {
        return try {
            val resources: Resources = attachedContext!!.resources
            val rawStream = resources.openRawResource(
                resources.getIdentifier(
                    "s3_brands",
                    "raw",
                    attachedContext!!.packageName
                )
            )
            val rawBytes = ByteArray(rawStream.available())
            rawStream.read(rawBytes)
            rawStream.close()
            String(rawBytes, StandardCharsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
        // The cast throws ClassCastException when the host context is not an Activity.
        hostActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
            // Keeps the Bundle for onCreateView; when the fragment has no arguments this block is
            // skipped and fragmentArgs stays null.
            fragmentArgs = arguments
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_brand, container, false)

        fragmentArgs!!.getString("title")
        var brandsS3Name = fragmentArgs!!.getString("brands_s3_names")

        fragmentArgs!!.getInt("someInt")
        // Because of container!!, the fragment must be inflated into a parent view group; a null
        // container throws here, before the try block.
        helper.initPreferences(container!!.context, false)

        // Every " and " becomes " & ", so a name like "A and B" is matched as "A & B".
        if (brandsS3Name!!.contains(" and ")) {
            brandsS3Name = brandsS3Name.replace(" and ", " & ")
        }

        try {
            // If readBrandsJson returned null, this constructor fails and the catch below absorbs
            // it. Each element is turned back into a JSON string and parsed by Gson, keeping the
            // array's order.
            val jsonArray = JSONArray(readBrandsJson())
            val allEmojis: ArrayList<EmojiModel> = ArrayList()
            for (i in 0..<jsonArray.length()) {
                allEmojis.addAll(
                    listOf(
                        Gson().fromJson(
                            jsonArray[i].toString(),
                            EmojiModel::class.java
                        )
                    )
                )
            }
            // Folder names are lowercase and not always the same as the labels matched below:
            // label "Accent" uses folder "accents", and "Badges" uses "badges".
            val accentBrands = buildBrandList("accents", allEmojis)
            val badgeBrands = buildBrandList("badges", allEmojis)
            val blackshadeBrands = buildBrandList("blackshade", allEmojis)
            val floralBrands = buildBrandList("floral", allEmojis)
            val funkyBrands = buildBrandList("funky", allEmojis)
            val grungeBrands = buildBrandList("grunge", allEmojis)
            val iconBrands = buildBrandList("icons", allEmojis)
            val ornamentBrands = buildBrandList("ornaments", allEmojis)
            val radialBrands = buildBrandList("radial", allEmojis)
            val ribbonBrands = buildBrandList("ribbons", allEmojis)

            view.findViewById<RecyclerView>(MakerR.id.bgbrands_recyclerView).layoutManager =
                GridLayoutManager(activity, 3)
            view.findViewById<RecyclerView>(MakerR.id.bgbrands_recyclerView)
                .addItemDecoration(GridSpacingItemDecoration(3))
            view.findViewById<RecyclerView>(MakerR.id.bgbrands_recyclerView).setHasFixedSize(true)

            // Matching is exact and case-sensitive against the replaced name; any other value sets
            // no adapter, leaving the grid empty.
            when (brandsS3Name) {
                "Radial" -> {
                    view.findViewById<RecyclerView>(MakerR.id.bgbrands_recyclerView).apply {
                        // Each branch gives the adapter this fragment's context, its list and the
                        // shared helper, then calls notifyDataSetChanged on it.
                        adapter = BrandsAdapter(this@BrandsFragment.context, radialBrands, helper)
                        (this.adapter as BrandsAdapter).notifyDataSetChanged()
                    }
                }

                "Ribbons" -> {
                    view.findViewById<RecyclerView>(MakerR.id.bgbrands_recyclerView).apply {
                        adapter = BrandsAdapter(this@BrandsFragment.context, ribbonBrands, helper)
                        (this.adapter as BrandsAdapter).notifyDataSetChanged()
                    }
                }

                "Funky" -> {
                    view.findViewById<RecyclerView>(MakerR.id.bgbrands_recyclerView).apply {
                        adapter = BrandsAdapter(this@BrandsFragment.context, funkyBrands, helper)
                        (this.adapter as BrandsAdapter).notifyDataSetChanged()
                    }
                }

                "Icons" -> {
                    view.findViewById<RecyclerView>(MakerR.id.bgbrands_recyclerView).apply {
                        adapter = BrandsAdapter(this@BrandsFragment.context, iconBrands, helper)
                        (this.adapter as BrandsAdapter).notifyDataSetChanged()
                    }
                }

                "Blackshade" -> {
                    view.findViewById<RecyclerView>(MakerR.id.bgbrands_recyclerView).apply {
                        adapter = BrandsAdapter(this@BrandsFragment.context, blackshadeBrands, helper)
                        (this.adapter as BrandsAdapter).notifyDataSetChanged()
                    }
                }

                "Ornaments" -> {
                    view.findViewById<RecyclerView>(MakerR.id.bgbrands_recyclerView).apply {
                        adapter = BrandsAdapter(this@BrandsFragment.context, ornamentBrands, helper)
                        (this.adapter as BrandsAdapter).notifyDataSetChanged()
                    }
                }

                "Accent" -> {
                    view.findViewById<RecyclerView>(MakerR.id.bgbrands_recyclerView).apply {
                        adapter = BrandsAdapter(this@BrandsFragment.context, accentBrands, helper)
                        (this.adapter as BrandsAdapter).notifyDataSetChanged()
                    }
                }

                "Badges" -> {
                    view.findViewById<RecyclerView>(MakerR.id.bgbrands_recyclerView).apply {
                        adapter = BrandsAdapter(this@BrandsFragment.context, badgeBrands, helper)
                        (this.adapter as BrandsAdapter).notifyDataSetChanged()
                    }
                }

                "Floral" -> {
                    view.findViewById<RecyclerView>(MakerR.id.bgbrands_recyclerView).apply {
                        adapter = BrandsAdapter(this@BrandsFragment.context, floralBrands, helper)
                        (this.adapter as BrandsAdapter).notifyDataSetChanged()
                    }
                }

                "Grunge" -> {
                    view.findViewById<RecyclerView>(MakerR.id.bgbrands_recyclerView).apply {
                        adapter = BrandsAdapter(this@BrandsFragment.context, grungeBrands, helper)
                        (this.adapter as BrandsAdapter).notifyDataSetChanged()
                    }
                }


            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * One grid item: the file name "j.png", its index j and the folder it belongs to. The defaults
     * allow construction with no arguments.
     */
    data class CustomModelBrand(var name: String = "", var position: Int = 0, var folderName: String = "")

    override fun onResume() {
        super.onResume()
        try {
            // Rebinds every visible item on each resume. With no view or no adapter, for example
            // after an unmatched category, the !! throws and the catch prints it.
            view!!.findViewById<RecyclerView>(MakerR.id.bgbrands_recyclerView).adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
