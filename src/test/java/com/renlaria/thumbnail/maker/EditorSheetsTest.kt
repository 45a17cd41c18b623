/*
 * Drives three editor bottom sheets and the logo control panel inside a bare FragmentActivity.
 * Each test builds its views on the lazily created host and lets the main looper run so fragments
 * and pages attach. It then clicks rows or controls and checks what reaches the callback or the
 * target view. firstRow forces a fixed layout so a list that was never drawn has rows to click.
 * ThumbnailLists is shared state, so the filter test calls reset before it queues its one item.
 */
package com.renlaria.thumbnail.maker

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ai.observers.BrandsFragment
import app.common.ThumbnailLists
import app.dialogs.EffectsBottomSheet
import app.dialogs.StickerBottomSheet
import com.google.android.material.tabs.TabLayout
import com.renlaria.thumbnail.maker.CustomLayouts.ClipArtTemplate
import com.renlaria.thumbnail.maker.CustomLayouts.LogoControlsView
import com.renlaria.thumbnail.maker.Models.BrandsItem
import com.renlaria.thumbnail.maker.adapters.FilterAdapters
import com.zomato.photofilters.imageprocessors.Filter
import com.zomato.photofilters.utils.ThumbnailItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Native graphics mode gives bitmaps real pixel storage, so eraseColor and getPixel hold the
 * colours that the filter check reads back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorSheetsTest {

    /**
     * Lazy creation plus setup() brings the host through resume on first use. JUnit makes a new
     * test-class instance per test, so each test gets its own activity.
     */
    private val host by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    /** The first row of a sheet's list, once the sheet has laid out. */
    private fun firstRow(list: RecyclerView): View {
        // Pending fragment and adapter work runs first, so the list has its data before it is
        // measured.
        ShadowLooper.idleMainLooper()
        // Without an explicit measure and layout, a RecyclerView that has never been drawn has no
        // child views, and getChildAt(0) would return null. The list is therefore laid out at a
        // fixed 1080 by 800 size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 800)
        return list.getChildAt(0)
    }

    @Test
    fun filterPickHandsOnTheThumbnailFilteredByItsMaths() {
        ThumbnailLists.reset()
        // A 4 by 4 bitmap filled with rgb(100, 50, 20) is queued with a filter of brightness +40
        // and saturation -100. The expected result is worked through in the comment further down.
        ThumbnailLists.pendingThumbnails.add(ThumbnailItem().apply {
            image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(100, 50, 20)) }
            filter = Filter().apply { brightness = 40; saturation = -100 }
        })
        // process runs before the sheet opens. The assertion below requires the item that reaches
        // the callback to carry the filtered pixels, not the original ones.
        ThumbnailLists.process()
        var picked: ThumbnailItem? = null
        // The callback only records the item. The restoring flag is ignored in this test.
        EffectsBottomSheet(object : FilterAdapters.ThumbnailFilterCallback {
            override fun onThumbnailFilterClick(item: ThumbnailItem?, restoring: Boolean) { picked = item }
        }).show(host.supportFragmentManager, "effects")
        ShadowLooper.idleMainLooper()

        // The page fragment is found by the tag "f1", and its root view is cast to RecyclerView. A
        // missing tag fails at !!, and any other root type fails the cast.
        val filterPage = host.supportFragmentManager.findFragmentByTag("f1")!!.requireView() as RecyclerView
        firstRow(filterPage).performClick()
        // Brightness +40 gives (140, 90, 60); saturation -100 then gives each channel
        // 0.3086 * 140 + 0.6094 * 90 + 0.082 * 60 = 103.
        val pixel = picked!!.image.getPixel(1, 1)
        // All three channels must land on the same grey. The range 102..104 allows one step either
        // side of the worked 103.
        for (channel in listOf(Color.red(pixel), Color.green(pixel), Color.blue(pixel))) {
            assertTrue("channel $channel", channel in 102..104)
        }
    }

    @Test
    fun logoControlsResizeFadeFlipAndNudgeTheClipArt() {
        val clipArt = ClipArtTemplate(host)
        // The controls act on selectedView and report through callBack. Both point at the same
        // clip-art, so resize, fade and flip all land on one view.
        val controls = LogoControlsView(host).apply { selectedView = clipArt; callBack = clipArt }
        // Both views go into the content view so the clip-art has layout params, which the size
        // assertions read.
        host.setContentView(FrameLayout(host).apply { addView(clipArt); addView(controls) })
        ShadowLooper.idleMainLooper()

        // Setting progress to 50 must give the clip-art a width and height of 150 each.
        controls.findViewById<SeekBar>(R.id.seekBar_size).progress = 50
        assertEquals(150, clipArt.layoutParams.width)
        assertEquals(150, clipArt.layoutParams.height)
        // Opacity is sent through the callback rather than a slider. 128 is about half of the 0 to
        // 255 alpha range and must appear as the sticker image's imageAlpha.
        controls.callBack!!.onOpacityChanged(128)
        assertEquals(128, clipArt.stickerImageView.imageAlpha)
        controls.findViewById<View>(R.id.logo_flip).performClick()
        assertTrue(clipArt.isLogoFlipped)
        // a tap on the strip's Nudge keeps it selected, once the strip has scrolled, with the arrows joined to the clip-art
        controls.findViewById<RecyclerView>(R.id.bottomControlsLogo).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // One second of looper time passes so that delayed posts, such as scrolling, run before
        // the nudge panel's visibility is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, controls.findViewById<View>(R.id.logo_nudge).visibility)
        // The clip-art starts at x 0, and one tap on the right arrow must move it to x 5.
        controls.findViewById<ImageView>(R.id.arrow_control_right).performClick()
        assertEquals(5f, clipArt.x)
    }

    @Test
    fun stickerSheetShowsItsTabsAndABannerPickOpensItsBrands() {
        // A generated id gives the canvas a container that BrandsFragment can be added into by id.
        val canvas = FrameLayout(host).apply { id = View.generateViewId() }
        host.setContentView(canvas)
        val sheet = StickerBottomSheet(object : StickerBottomSheet.StickerSheetCallback {
            // As the editor will: a banner category opens its brands.
            override fun onBannerSelected(position: Int, item: BrandsItem) {
                // commitNow attaches the brands fragment at once, so the test can find it by tag
                // right after the click.
                host.supportFragmentManager.beginTransaction()
                    .add(canvas.id, BrandsFragment.newInstance(position, item.name, item.name), "brands").commitNow()
            }
            override fun onImportRequested() {}
        })
        sheet.show(host.supportFragmentManager, "stickers")
        // The looper runs so the sheet's view, tabs and first page exist before they are read.
        ShadowLooper.idleMainLooper()
        val view = sheet.requireView()

        val tabs = view.findViewById<TabLayout>(R.id.stickerBottomSheetTabLayout)
        // The tab count and the labels at both ends, indexes 0 and 66, pin the category order.
        assertEquals(67, tabs.tabCount)
        assertEquals("reaction", tabs.getTabAt(0)!!.text)
        assertEquals("Watercolor", tabs.getTabAt(66)!!.text)
        val firstPage = host.supportFragmentManager.findFragmentByTag("f0")!!.requireView() as RecyclerView
        assertEquals(3, firstPage.adapter!!.itemCount)

        // Selecting tab 1 of the outer tab layout must switch from the sticker pages to the
        // text-banner list, as the two visibility checks confirm.
        view.findViewById<TabLayout>(R.id.mainActivityTabLayout).getTabAt(1)!!.select()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.textBanner).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.stickerRoot).visibility)
        // Clicking the first banner row must reach onBannerSelected above, which adds the "brands"
        // fragment.
        firstRow(view.findViewById(R.id.reTextBanner)).performClick()
        // s3_brands gives "radial" a total of 4: 1.png to 3.png.
        val brands = host.supportFragmentManager.findFragmentByTag("brands")!!.requireView()
        assertEquals(3, brands.findViewById<RecyclerView>(R.id.bgbrands_recyclerView).adapter!!.itemCount)
    }
}
