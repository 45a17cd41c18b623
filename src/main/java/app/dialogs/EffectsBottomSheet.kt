/*
 * A bottom sheet fragment with two tabbed pages, overlays at position 0 and filters at position 1,
 * each an EffectsFragment given a type value and the sheet's filter callback. onCreateView
 * inflates the layout and builds both pages. It hands the pages to a ViewPager2 through
 * PagerAdapter, links the pager to the TabLayout with TabLayoutMediator, and posts a tab margin
 * adjustment. onStart removes the background dim. rootView is assigned in onCreateView, and
 * adjustTabMargins relies on that through non-null assertions.
 */
package app.dialogs

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.adapters.FilterAdapters
import com.renlaria.thumbnail.maker.adapters.PagerAdapter
import com.google.android.material.tabs.TabLayout

import app.ai.observers.EffectsFragment

import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class EffectsBottomSheet(private var filterCallback: FilterAdapters.ThumbnailFilterCallback? = null) : BottomSheetDialogFragment() {

    private val viewCache = mutableMapOf<Int, View?>()
    private var rootView : View? = null

    /**
     * Position 0 gets the overlay title; every other position gets the filter title.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        when (position) {
            0 -> tab.setText(App.instance.applicationContext.getString(R.string.overlay))
            else -> {
                tab.setText(App.instance.applicationContext.getString(R.string.filter))
            }
        }
    }

    /**
     * Treats the TabLayout's first child as the container of tab views and gives each tab 15 px
     * left and right and 20 px top and bottom margins, in raw pixels because setMargins takes
     * pixels.
     */
    private fun adjustTabMargins() {
        val tabsCount = rootView!!.findViewById<TabLayout>(R.id.effectsBottomSheetTabLayout).childCount
        Log.e("tabLayout", "" + tabsCount + " " + rootView!!.findViewById<TabLayout>(R.id.effectsBottomSheetTabLayout).tabCount)
        for (i in 0 until rootView!!.findViewById<TabLayout>(R.id.effectsBottomSheetTabLayout).tabCount) {
            // If the container or a tab view is missing, the result is null and the safe calls
            // skip that tab.
            val tab = (rootView!!.findViewById<TabLayout>(R.id.effectsBottomSheetTabLayout).getChildAt(0) as ViewGroup?)?.getChildAt(i)
            val layoutParams = tab?.layoutParams as ViewGroup.MarginLayoutParams?
            layoutParams?.setMargins(15, 20, 15, 20)
            tab?.requestLayout()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.effects_bottom_sheet_layout, container, false)

        // Set the theme for the bottom sheet
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)


        // Copied into a local so the value can be read inside apply, where a filterCallback member
        // of the new fragment would shadow this sheet's property.
        var sheetFilterCallback: FilterAdapters.ThumbnailFilterCallback? = filterCallback
        val overlaysFragment = EffectsFragment().apply {
            arguments = Bundle().apply {
                // The type value, 0 here and 1 below, follows the same order as the tab titles in
                // configureTab.
                putInt(typeKey, 0)
            }
            // sheetFilterCallback already holds the sheet's filterCallback here.
            filterCallback = sheetFilterCallback
        }

        sheetFilterCallback = filterCallback
        val filterFragment = EffectsFragment().apply {
            arguments = Bundle().apply {
                putInt(typeKey, 1)
            }
            filterCallback = sheetFilterCallback
        }



        val fragments = arrayListOf<Fragment>(
            overlaysFragment,
            filterFragment
        )

        rootView?.findViewById<ViewPager2>(R.id.effectsBottomSheetViewPager)?.apply {
            adapter = PagerAdapter(requireActivity(), fragments)
        }

        // Keeps one page on each side of the current page alive, so with two pages both stay
        // created.
        rootView?.findViewById<ViewPager2>(R.id.effectsBottomSheetViewPager)?.offscreenPageLimit = 1
        // Registers the page change callback on the pager
        rootView?.findViewById<ViewPager2>(R.id.effectsBottomSheetViewPager)?.registerOnPageChangeCallback(PageSelectedListener())

        TabLayoutMediator(rootView!!.findViewById<TabLayout>(R.id.effectsBottomSheetTabLayout), rootView!!.findViewById<ViewPager2>(R.id.effectsBottomSheetViewPager)) { tab, position -> configureTab(tab, position) }.attach()

        // Posted so it runs after the mediator has added the tabs and a layout pass is queued; run
        // directly, the tab views may not be laid out yet.
        rootView?.findViewById<TabLayout>(R.id.effectsBottomSheetTabLayout)?.post{
            adjustTabMargins()
        }


        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * A dimAmount of 0 leaves the screen behind the sheet undimmed; the attributes object is
     * assigned back so the window applies the change.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.attributes?.let { attributes ->
                attributes.dimAmount = 0.0f
                window.attributes = attributes
            }
        }
    }


    private class PageSelectedListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
        }
    }



    /**
     * The dialog is created before onCreateView runs, so the theme it receives comes from this
     * override.
     */
    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialogTheme
    }
}
