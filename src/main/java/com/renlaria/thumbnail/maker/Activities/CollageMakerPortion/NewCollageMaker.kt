package com.renlaria.thumbnail.maker.Activities.CollageMakerPortion

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.ads.InterstitialAdManager
import app.collage.scroll.CollageDialogCallback
import app.collage.scroll.CollageLayoutController
import app.collage.scroll.CollageScrollListener
import app.common.AppUtils
import app.common.CoverImageTask
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.CustomLayouts.CollageView.CollageView
import com.renlaria.thumbnail.maker.R
import kotlin.reflect.KProperty

/**
 * The collage maker, opened by the ratio picker with the chosen size in the String extras "width"
 * and "height". The strip below the collage chooses the grid (the item that stops in its middle);
 * each slot's camera icon picks a photo through ImagePickClass (request code slot × 100, the URI
 * back in "uri_key"). Continue renders the collage and hands it to the editor as its background,
 * after an interstitial for users without premium.
 */
class NewCollageMaker : AppCompatActivity() {

    /** Slot n of the current grid is index n; CollageLayoutController fills them per layout. */
    private val cameras = arrayOfNulls<View>(7)
    private val removes = arrayOfNulls<View>(7)
    private val collages = arrayOfNulls<CollageView>(7)
    private val bitmaps = arrayOfNulls<Bitmap>(7)

    var cameraButton1 by At(cameras, 1)
    var cameraButton2 by At(cameras, 2)
    var cameraButton3 by At(cameras, 3)
    var cameraButton4 by At(cameras, 4)
    var cameraButton5 by At(cameras, 5)
    var cameraButton6 by At(cameras, 6)
    var removeButton1 by At(removes, 1)
    var removeButton2 by At(removes, 2)
    var removeButton3 by At(removes, 3)
    var removeButton4 by At(removes, 4)
    var removeButton5 by At(removes, 5)
    var removeButton6 by At(removes, 6)
    var collageView1 by At(collages, 1)
    var collageView2 by At(collages, 2)
    var collageView3 by At(collages, 3)
    var collageView4 by At(collages, 4)
    var collageView5 by At(collages, 5)
    var collageView6 by At(collages, 6)
    var slotImage1 by At(bitmaps, 1)
    var slotImage2 by At(bitmaps, 2)
    var slotImage3 by At(bitmaps, 3)
    var slotImage4 by At(bitmaps, 4)
    var slotImage5 by At(bitmaps, 5)
    var slotImage6 by At(bitmaps, 6)

    // The controller writes the slot views under these names and reads them under the ones above.
    fun setCameraIcon1(v: View?) { cameraButton1 = v }; fun cameraIcon1() = cameraButton1
    fun setCameraIcon2(v: View?) { cameraButton2 = v }; fun cameraIcon2() = cameraButton2
    fun setCameraIcon3(v: View?) { cameraButton3 = v }; fun cameraIcon3() = cameraButton3
    fun setCameraIcon4(v: View?) { cameraButton4 = v }; fun cameraIcon4() = cameraButton4
    fun setCameraIcon5(v: View?) { cameraButton5 = v }; fun cameraIcon5() = cameraButton5
    fun setCameraIcon6(v: View?) { cameraButton6 = v }; fun cameraIcon6() = cameraButton6
    fun setRemoveIcon1(v: View?) { removeButton1 = v }; fun removeIcon1() = removeButton1
    fun setRemoveIcon2(v: View?) { removeButton2 = v }; fun removeIcon2() = removeButton2
    fun setRemoveIcon3(v: View?) { removeButton3 = v }; fun removeIcon3() = removeButton3
    fun setRemoveIcon4(v: View?) { removeButton4 = v }; fun removeIcon4() = removeButton4
    fun setRemoveIcon5(v: View?) { removeButton5 = v }; fun removeIcon5() = removeButton5
    fun setRemoveIcon6(v: View?) { removeButton6 = v }; fun removeIcon6() = removeButton6
    fun setSelectedCollage1(v: CollageView?) { collageView1 = v }; fun selectedCollage1() = collageView1
    fun setSelectedCollage2(v: CollageView?) { collageView2 = v }; fun selectedCollage2() = collageView2
    fun setSelectedCollage3(v: CollageView?) { collageView3 = v }; fun selectedCollage3() = collageView3
    fun setSelectedCollage4(v: CollageView?) { collageView4 = v }; fun selectedCollage4() = collageView4
    fun setSelectedCollage5(v: CollageView?) { collageView5 = v }; fun selectedCollage5() = collageView5
    fun setSelectedCollage6(v: CollageView?) { collageView6 = v }; fun selectedCollage6() = collageView6

    /** The grids of the strip, in order, with their slot counts. */
    private val layouts = listOf(
        R.layout.single_collage to 1, R.layout.double_collage to 2, R.layout.double_vs_collage to 2,
        R.layout.double_circle_collage to 2, R.layout.heart_shape to 2, R.layout.triple_collage to 3,
        R.layout.fourth_collage to 4, R.layout.hexa_collage to 6
    )
    private var selected = -1
    private lateinit var controller: CollageLayoutController
    private lateinit var area: RelativeLayout
    private lateinit var strip: RecyclerView
    private val snapHelper = LinearSnapHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_collage_maker)
        // A new collage starts empty; the picks stay only while this one is open.
        picked.fill(null)
        controller = CollageLayoutController(this, this)
        area = findViewById(R.id.mainAspectArea)
        strip = findViewById(R.id.collage_layouts)
        // Padding of half the strip lets the first and the last item stop in its middle.
        val pad = (resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen._60sdp)) / 2
        strip.setPadding(pad, 0, pad, 0)
        strip.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        strip.adapter = LayoutStripAdapter()
        snapHelper.attachToRecyclerView(strip)
        strip.addOnScrollListener(CollageScrollListener(this))
        findViewById<View>(R.id.collage_continue).setOnClickListener { onContinue() }
        // The strip's first layout reports a scroll, and onScrollIdle applies the grid in its
        // middle (the first one) once the area's place on the screen is known.
    }

    private fun selectLayout(position: Int) {
        if (position == selected || position !in layouts.indices) return
        selected = position
        val (layout, slots) = layouts[position]
        controller.applyAspectRatio(intent.getStringExtra("width"), intent.getStringExtra("height"), area, layout, slots)
        strip.adapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val slot = requestCode / 100
        if (requestCode % 100 != 0 || slot !in 1..6) return
        val uri = data?.getStringExtra("uri_key")
        val bitmap = if (resultCode == RESULT_OK && uri != null) {
            try {
                contentResolver.openInputStream(Uri.parse(uri))?.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
        } else null
        if (bitmap == null) {
            // Nothing picked: the camera icon, hidden when the picker opened, comes back.
            cameras[slot]?.visibility = View.VISIBLE
            return
        }
        picked[slot] = uri
        bitmaps[slot] = bitmap
        collages[slot]?.setImageBitmap(bitmap)
        cameras[slot]?.visibility = View.GONE
        removes[slot]?.visibility = View.VISIBLE
    }

    private fun onContinue() {
        if ((1..layouts[selected].second).none { picked[it] != null }) {
            Toast.makeText(this, R.string.collage_empty, Toast.LENGTH_SHORT).show()
            return
        }
        val settings = App.preferenceSingleton
        if (!settings.isPremium(false) && settings.isInterstitialEnabled()
            && settings.getBooleanForKey("interstitialCollageMaker") && !InterstitialAdManager.isLoading
        ) {
            InterstitialAdManager.listener = CollageDialogCallback(this)
            InterstitialAdManager.loadAd(this, true)
        } else {
            continueAfterAd()
        }
    }

    /**
     * Renders the grid without its icons and opens the editor with it as the background, at the
     * size the ratio picker chose.
     */
    fun continueAfterAd() {
        if (InterstitialAdManager.listener is CollageDialogCallback) InterstitialAdManager.listener = null
        (1..6).forEach { cameras[it]?.visibility = View.GONE; removes[it]?.visibility = View.GONE }
        val bitmap = AppUtils.drawViewToBitmap(area.getChildAt(0) as ViewGroup)
        (1..6).forEach {
            cameras[it]?.visibility = if (picked[it] == null) View.VISIBLE else View.GONE
            removes[it]?.visibility = if (picked[it] == null) View.GONE else View.VISIBLE
        }
        val width = intent.getStringExtra("width")?.toIntOrNull() ?: bitmap.width
        val height = intent.getStringExtra("height")?.toIntOrNull() ?: bitmap.height
        CoverImageTask(bitmap, width, height, true).execute()
    }

    /** The strip of grids: each item names its grid; a tap brings it to the middle and applies it. */
    private inner class LayoutStripAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = layouts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val item = TextView(parent.context)
            val size = resources.getDimensionPixelSize(R.dimen._60sdp)
            item.layoutParams = RecyclerView.LayoutParams(size, size)
            item.gravity = Gravity.CENTER
            item.setTextColor(Color.BLACK)
            return object : RecyclerView.ViewHolder(item) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = holder.itemView as TextView
            item.text = resources.getResourceEntryName(layouts[position].first).replace('_', ' ')
            item.setTypeface(null, if (position == selected) Typeface.BOLD else Typeface.NORMAL)
            item.setBackgroundColor(if (position == selected) Color.parseColor("#FFC107") else Color.parseColor("#EEEEEE"))
            item.setOnClickListener {
                strip.smoothScrollBy((it.left + it.right - strip.width) / 2, 0)
                selectLayout(holder.bindingAdapterPosition)
            }
        }
    }

    /** One slot of an array, as a property. */
    private class At<T>(private val array: Array<T?>, private val index: Int) {
        operator fun getValue(owner: Any?, property: KProperty<*>): T? = array[index]
        operator fun setValue(owner: Any?, property: KProperty<*>, value: T?) { array[index] = value }
    }

    companion object {
        /** The picked image URIs by slot, kept when the grid changes so that a new grid shows them. */
        private val picked = arrayOfNulls<String>(7)

        var pickedImage1 by At(picked, 1)
        var pickedImage2 by At(picked, 2)
        var pickedImage3 by At(picked, 3)
        var pickedImage4 by At(picked, 4)
        var pickedImage5 by At(picked, 5)
        var pickedImage6 by At(picked, 6)

        fun currentImage1() = pickedImage1
        fun currentImage2() = pickedImage2
        fun currentImage3() = pickedImage3
        fun currentImage4() = pickedImage4
        fun currentImage5() = pickedImage5
        fun currentImage6() = pickedImage6

        /** The strip stopped: the grid in its middle becomes the collage's grid. */
        fun onScrollIdle(maker: NewCollageMaker) {
            val middle = maker.snapHelper.findSnapView(maker.strip.layoutManager) ?: return
            maker.selectLayout(maker.strip.getChildAdapterPosition(middle))
        }
    }
}
