/*
 * Builds the photo-slot collage inside a host activity: applyAspectRatio sizes a container to a
 * width:height ratio, then inflateCollageLayout swaps in a collage layout and wires each of its
 * slots. Each slot ties a CollageView to a camera icon and a remove icon, which are registered on
 * the activity through numbered setters and fields. Slots that already hold an image in
 * NewCollageMaker are redrawn with Glide. Camera taps record the target view and launch
 * ImagePickClass with a per-slot request code, and remove taps clear that slot's stored image and
 * swap its buttons back. The activity, NewCollageMaker's image holders and layoutName carry the
 * state shared across these calls.
 */
package app.collage.scroll

import android.content.Context
import android.content.Intent
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.logo.controls.touch.CollageTouchListener
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.CollageMakerPortion.NewCollageMaker
import com.renlaria.thumbnail.maker.Activities.ImagePickClass
import com.renlaria.thumbnail.maker.CustomLayouts.CollageView.CollageView
import com.github.florent37.shapeofview.ShapeOfView
import com.bumptech.glide.Glide
import com.sdsmdg.harjot.vectormaster.VectorMasterDrawable

/**
 * The context supplies resources, the inflater and picker intents; the activity receives the slot
 * setters and view fields and launches the picker. Both are mutable properties, and nothing in
 * this class reassigns them.
 */
class CollageLayoutController(
    var context: Context,
    var activity: NewCollageMaker
) {

    /**
     * Set from the slot count at the end of a successful inflateCollageLayout. It stays empty
     * until then, and keeps its previous value when wiring throws or the count has no name.
     */
    var layoutName = ""
    /**
     * The last layout resource passed to inflateCollageLayout. It is written before inflation, so
     * it changes even when inflation or wiring then throws.
     */
    var layoutId: Int? = null

    /**
     * Entry point: parses both ratio strings, sizes mainAspectArea, then inflates layout with the
     * given slot count. For example, "16" and "9" make the area landscape before the layout goes
     * in.
     */
    fun applyAspectRatio(
        widthRatio: String?,
        heightRatio: String?,
        mainAspectArea: RelativeLayout,
        layout: Int,
        collage: Int
    ) {
        // A null or non-numeric ratio throws before any view changes, and the empty catch swallows
        // it. A throw during sizing also skips inflation, so the area keeps its old content.
        try {
            fitLayoutToAspect(
                widthRatio!!.toFloat(),
                heightRatio!!.toFloat(),
                mainAspectArea
            )
            // Runs after sizing, so the new layout is added to an area that already carries its
            // new layout params.
            inflateCollageLayout(
                layout,
                collage,
                context,
                mainAspectArea
            )
        } catch (e: Exception) {

        }
    }

    /**
     * Fills the available height when the ratio is taller than wide (no wider than the available
     * width), and the available width otherwise. Example: a 1080-px display with _5sdp at 10 px gives maxWidth 1060. At 16:9 the
     * height is 9/16 × 1060 = 596.25, stored as 596.
     */
    fun fitLayoutToAspect(
        widthRatio: Float,
        heightRatio: Float,
        layout: RelativeLayout
    ) {
        // The existing params object is edited in place and reassigned at the end, which makes the
        // view request a new layout with the new size.
        val params = layout.layoutParams
        val metrics = DisplayMetrics()
        // getRealMetrics reports the full display size including system bars, so the limits below
        // are not reduced by the status or navigation bar.
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)

        // The available width is the display width less a _5sdp margin on each side.
        val maxWidth = metrics.widthPixels -
                context.resources.getDimension(R.dimen._5sdp) -
                context.resources.getDimension(R.dimen._5sdp)

        // The available height runs from the view's current y position to the bottom of the
        // display. Because y is a Float, maxHeight is a Float too.
        val maxHeight =
            metrics.heightPixels - layout.y

        var finalW: Float
        var finalH: Float

        // Each branch scales one side from the other so the area keeps the ratio. Capped example:
        // 9:16 at maxWidth 1060 asks for a height of 1884.4. On a 1920-px display with y at 120,
        // the cap of 1800 wins and the width becomes 9/16 × 1800 = 1012.5.
        if (heightRatio > widthRatio) {
            // A ratio close to square is held to maxWidth, e.g. 3:4 at maxWidth 1060 is 1060 × 1413.
            finalH = minOf(maxHeight.toFloat(), (heightRatio / widthRatio) * maxWidth)
            // The width is derived from the possibly capped height, so it can only shrink below
            // maxWidth, never exceed it.
            finalW = (widthRatio / heightRatio) * finalH
        } else if (widthRatio > heightRatio) {
            // Landscape ratios take the full available width, and the resulting height is not
            // checked against maxHeight.
            finalW = maxWidth.toFloat()
            finalH = (heightRatio / widthRatio) * finalW
        } else if (widthRatio == heightRatio) {
            // Equal ratios give a square of maxWidth on each side, for example 1060 × 1060.
            finalW = maxWidth * 1.0f
            finalH = finalW
        } else {
            // Reached only when a ratio is NaN, because every comparison with NaN is false. The
            // area then gets a size of 0 by 0.
            finalW = 0f
            finalH = 0f
        }

        // toInt truncates toward zero, so 1012.5 becomes 1012.
        params.height = finalH.toInt()
        params.width = finalW.toInt()
        // Centers the inflated collage inside the sized area.
        layout.setGravity(Gravity.CENTER)
        layout.layoutParams = params
        // The border drawable is set on every call and replaces any earlier background.
        layout.background =
            context.resources.getDrawable(R.drawable.border)
    }

    /**
     * Replaces the content of mainAspectArea with a freshly inflated layoutId and wires its slots
     * for a slot count of 1, 2, 3, 4 or 6. The context parameter shadows the class property, and
     * the lambdas below use the parameter.
     */
    fun inflateCollageLayout(
        layoutId: Int,
        collage: Int,
        context: Context,
        mainAspectArea: RelativeLayout
    ) {
        try {
            this.layoutId = layoutId
            // The previous collage is removed first, so only one layout lives in the area and the
            // old slot views are detached before new ones are found.
            mainAspectArea.removeAllViews()

            // The inflater comes from the passed context, so the layout is inflated with that
            // context's theme.
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // With attachToRoot false, mainAspectArea is used only to build the root's layout
            // params. addView then attaches the view exactly once.
            val collageLayout =
                inflater.inflate(layoutId, mainAspectArea, false)

            mainAspectArea.addView(collageLayout)

            // Each branch looks up its slots by fixed ids, so the inflated layout must contain all
            // of them. A missing id gives null, and the first call on it throws into the outer
            // catch, leaving the slots wired so far in place.
            when (collage) {

                // The six-slot layout needs the ids collage to collage6, camera to camera6, and
                // update to update_6.
                6 -> {
                    val collage1 =
                        collageLayout.findViewById<CollageView>(R.id.collage)
                    val collage2 =
                        collageLayout.findViewById<CollageView>(R.id.collage2)
                    val collage3 =
                        collageLayout.findViewById<CollageView>(R.id.collage3)
                    val collage4 =
                        collageLayout.findViewById<CollageView>(R.id.collage4)
                    val collage5 =
                        collageLayout.findViewById<CollageView>(R.id.collage5)
                    val collage6 =
                        collageLayout.findViewById<CollageView>(R.id.collage6)

                    // Each slot gets its own CollageTouchListener instance rather than sharing
                    // one.
                    collage1.setOnTouchListener(CollageTouchListener())
                    collage2.setOnTouchListener(CollageTouchListener())
                    collage3.setOnTouchListener(CollageTouchListener())
                    collage4.setOnTouchListener(CollageTouchListener())
                    collage5.setOnTouchListener(CollageTouchListener())
                    collage6.setOnTouchListener(CollageTouchListener())

                    // The icons are registered before the restore step because both the restore
                    // and the click wiring read them back with !!.
                    activity.setCameraIcon1(collageLayout.findViewById(R.id.camera))
                    activity.setCameraIcon2(collageLayout.findViewById(R.id.camera2))
                    activity.setCameraIcon3(collageLayout.findViewById(R.id.camera3))
                    activity.setCameraIcon4(collageLayout.findViewById(R.id.camera4))
                    activity.setCameraIcon5(collageLayout.findViewById(R.id.camera5))
                    activity.setCameraIcon6(collageLayout.findViewById(R.id.camera6))

                    activity.setRemoveIcon1(collageLayout.findViewById(R.id.update))
                    activity.setRemoveIcon2(collageLayout.findViewById(R.id.update_2))
                    activity.setRemoveIcon3(collageLayout.findViewById(R.id.update_3))
                    activity.setRemoveIcon4(collageLayout.findViewById(R.id.update_4))
                    activity.setRemoveIcon5(collageLayout.findViewById(R.id.update_5))
                    activity.setRemoveIcon6(collageLayout.findViewById(R.id.update_6))

                    // Restores slot 1 when NewCollageMaker already holds an image for it, for
                    // example when this method runs again for another layout. The new view becomes
                    // the activity's selected view, Glide loads the stored image into it, and the
                    // camera icon is swapped for the remove icon.
                    if (NewCollageMaker.currentImage1() != null) {
                        // This setter must run first, because the next lines read
                        // selectedCollage1() with !!.
                        activity.setSelectedCollage1(collage1)
                        activity.selectedCollage1()!!.visibility = View.VISIBLE
                        Glide
                            .with(context)
                            .load(NewCollageMaker.currentImage1())
                            .into(activity.selectedCollage1()!!)
                        // Hiding the camera icon and showing the remove icon marks the slot as
                        // filled, so a tap now offers removal instead of picking.
                        activity.cameraIcon1()!!.visibility = View.GONE
                        activity.removeIcon1()!!.visibility = View.VISIBLE
                    }

                    // Slots 2 to 6 follow the same restore steps, each with its own numbered
                    // image, selected view and icons.
                    if (NewCollageMaker.currentImage2() != null) {
                        activity.setSelectedCollage2(collage2)
                        activity.selectedCollage2()!!.visibility = View.VISIBLE
                        Glide
                            .with(context)
                            .load(NewCollageMaker.currentImage2())
                            .into(activity.selectedCollage2()!!)
                        activity.cameraIcon2()!!.visibility = View.GONE
                        activity.removeIcon2()!!.visibility = View.VISIBLE
                    }

                    if (NewCollageMaker.currentImage3() != null) {
                        activity.setSelectedCollage3(collage3)
                        activity.selectedCollage3()!!.visibility = View.VISIBLE
                        Glide
                            .with(context)
                            .load(NewCollageMaker.currentImage3())
                            .into(activity.selectedCollage3()!!)
                        activity.cameraIcon3()!!.visibility = View.GONE
                        activity.removeIcon3()!!.visibility = View.VISIBLE
                    }

                    if (NewCollageMaker.currentImage4() != null) {
                        activity.setSelectedCollage4(collage4)
                        activity.selectedCollage4()!!.visibility = View.VISIBLE
                        Glide
                            .with(context)
                            .load(NewCollageMaker.currentImage4())
                            .into(activity.selectedCollage4()!!)
                        activity.cameraIcon4()!!.visibility = View.GONE
                        activity.removeIcon4()!!.visibility = View.VISIBLE
                    }

                    if (NewCollageMaker.currentImage5() != null) {
                        activity.setSelectedCollage5(collage5)
                        activity.selectedCollage5()!!.visibility = View.VISIBLE
                        Glide
                            .with(context)
                            .load(NewCollageMaker.currentImage5())
                            .into(activity.selectedCollage5()!!)
                        activity.cameraIcon5()!!.visibility = View.GONE
                        activity.removeIcon5()!!.visibility = View.VISIBLE
                    }

                    if (NewCollageMaker.currentImage6() != null) {
                        activity.setSelectedCollage6(collage6)
                        activity.selectedCollage6()!!.visibility = View.VISIBLE
                        Glide
                            .with(context)
                            .load(NewCollageMaker.currentImage6())
                            .into(activity.selectedCollage6()!!)
                        activity.cameraIcon6()!!.visibility = View.GONE
                        activity.removeIcon6()!!.visibility = View.VISIBLE
                    }

                    // ---- ACTIONS ----
                    activity.removeIcon1()!!.setOnClickListener {
                        // Inside these lambdas, this is the controller rather than the listener,
                        // and it is the tapped icon. The collage view captured here comes from
                        // this inflation, so the handler acts on the current layout's slot.
                        clearSlot1Image(this, collage1, it)
                    }
                    activity.removeIcon2()!!.setOnClickListener {
                        // Slots 2 to 6 use their own numbered reset helpers, each clearing only
                        // that slot's fields and static image.
                        resetSlot2ImageFromLayout(this, collage2, it)
                    }
                    activity.removeIcon3()!!.setOnClickListener {
                        resetSlot3ImageFromLayout(this, collage3, it)
                    }
                    activity.removeIcon4()!!.setOnClickListener {
                        resetSlot4ImageFromLayout(this, collage4, it)
                    }
                    activity.removeIcon5()!!.setOnClickListener {
                        resetSlot5ImageFromView(this, collage5, it)
                    }
                    activity.removeIcon6()!!.setOnClickListener {
                        resetSlot6ImageFromView(this, collage6, it)
                    }

                    // Camera taps go to the numbered picker helpers, which record the target view
                    // and start ImagePickClass with request codes 100 to 600.
                    activity.cameraIcon1()!!.setOnClickListener {
                        openSlot1PickerFromLayout(this, collage1, context, it)
                    }
                    activity.cameraIcon2()!!.setOnClickListener {
                        openSlot2PickerFromLayout(this, collage2, context, it)
                    }
                    activity.cameraIcon3()!!.setOnClickListener {
                        openSlot3PickerFromLayout(this, collage3, context, it)
                    }
                    activity.cameraIcon4()!!.setOnClickListener {
                        openSlot4PickerFromTap(this, collage4, context, it)
                    }
                    activity.cameraIcon5()!!.setOnClickListener {
                        openSlot5PickerFromTap(this, collage5, context, it)
                    }
                    activity.cameraIcon6()!!.setOnClickListener {
                        pickSlot6Image(this, collage6, context, it)
                    }
                }

                // The four-slot layout repeats the six-slot wiring for slots 1 to 4 only, and
                // needs the matching ids up to collage4, camera4 and update_4.
                4 -> {
                    val collage1 =
                        collageLayout.findViewById<CollageView>(R.id.collage)
                    val collage2 =
                        collageLayout.findViewById<CollageView>(R.id.collage2)
                    val collage3 =
                        collageLayout.findViewById<CollageView>(R.id.collage3)
                    val collage4 =
                        collageLayout.findViewById<CollageView>(R.id.collage4)

                    activity.setRemoveIcon1(collageLayout.findViewById(R.id.update))
                    activity.setRemoveIcon2(collageLayout.findViewById(R.id.update_2))
                    activity.setRemoveIcon3(collageLayout.findViewById(R.id.update_3))
                    activity.setRemoveIcon4(collageLayout.findViewById(R.id.update_4))

                    activity.setCameraIcon1(collageLayout.findViewById(R.id.camera))
                    activity.setCameraIcon2(collageLayout.findViewById(R.id.camera2))
                    activity.setCameraIcon4(collageLayout.findViewById(R.id.camera4))
                    activity.setCameraIcon3(collageLayout.findViewById(R.id.camera3))

                    collage1.setOnTouchListener(CollageTouchListener())
                    collage2.setOnTouchListener(CollageTouchListener())
                    collage3.setOnTouchListener(CollageTouchListener())
                    collage4.setOnTouchListener(CollageTouchListener())

                    if (NewCollageMaker.currentImage1() != null) {
                        activity.setSelectedCollage1(collage1)
                        activity.selectedCollage1()!!.visibility = View.VISIBLE
                        Glide
                            .with(context)
                            .load(NewCollageMaker.currentImage1())
                            .into(activity.selectedCollage1()!!)
                        activity.cameraIcon1()!!.visibility = View.GONE
                        activity.removeIcon1()!!.visibility = View.VISIBLE
                    }

                    if (NewCollageMaker.currentImage2() != null) {
                        activity.setSelectedCollage2(collage2)
                        activity.selectedCollage2()!!.visibility = View.VISIBLE
                        Glide
                            .with(context)
                            .load(NewCollageMaker.currentImage2())
                            .into(activity.selectedCollage2()!!)
                        activity.cameraIcon2()!!.visibility = View.GONE
                        activity.removeIcon2()!!.visibility = View.VISIBLE
                    }

                    if (NewCollageMaker.currentImage3() != null) {
                        activity.setSelectedCollage3(collage3)
                        activity.selectedCollage3()!!.visibility = View.VISIBLE
                        Glide
                            .with(context)
                            .load(NewCollageMaker.currentImage3())
                            .into(activity.selectedCollage3()!!)
                        activity.cameraIcon3()!!.visibility = View.GONE
                        activity.removeIcon3()!!.visibility = View.VISIBLE
                    }

                    if (NewCollageMaker.currentImage4() != null) {
                        activity.setSelectedCollage4(collage4)
                        activity.selectedCollage4()!!.visibility = View.VISIBLE
                        Glide
                            .with(context)
                            .load(NewCollageMaker.currentImage4())
                            .into(activity.selectedCollage4()!!)
                        activity.cameraIcon4()!!.visibility = View.GONE
                        activity.removeIcon4()!!.visibility = View.VISIBLE
                    }

                    // ---- ACTIONS ----
                    activity.removeIcon1()!!.setOnClickListener {
                        clearSlot1Image(this, collage1, it)
                    }
                    activity.removeIcon2()!!.setOnClickListener {
                        resetSlot2ImageFromLayout(this, collage2, it)
                    }
                    activity.removeIcon3()!!.setOnClickListener {
                        resetSlot3ImageFromLayout(this, collage3, it)
                    }
                    activity.removeIcon4()!!.setOnClickListener {
                        resetSlot4ImageFromLayout(this, collage4, it)
                    }

                    activity.cameraIcon1()!!.setOnClickListener {
                        openSlot1PickerFromLayout(this, collage1, context, it)
                    }
                    activity.cameraIcon2()!!.setOnClickListener {
                        openSlot2PickerFromLayout(this, collage2, context, it)
                    }
                    activity.cameraIcon3()!!.setOnClickListener {
                        openSlot3PickerFromLayout(this, collage3, context, it)
                    }
                    activity.cameraIcon4()!!.setOnClickListener {
                        openSlot4PickerFromTap(this, collage4, context, it)
                    }
                }

                // The three-slot layout repeats the same wiring for slots 1 to 3, and also raises
                // the camera icons.
                3 -> {
                    val collage1 =
                        collageLayout.findViewById<CollageView>(R.id.collage)
                    val collage2 =
                        collageLayout.findViewById<CollageView>(R.id.collage2)
                    val collage3 =
                        collageLayout.findViewById<CollageView>(R.id.collage3)

                    collage1.setOnTouchListener(CollageTouchListener())
                    collage2.setOnTouchListener(CollageTouchListener())
                    collage3.setOnTouchListener(CollageTouchListener())

                    activity.setRemoveIcon1(collageLayout.findViewById(R.id.update))
                    activity.setRemoveIcon2(collageLayout.findViewById(R.id.update_2))
                    activity.setRemoveIcon3(collageLayout.findViewById(R.id.update_3))

                    activity.setCameraIcon1(collageLayout.findViewById(R.id.camera))
                    activity.setCameraIcon2(collageLayout.findViewById(R.id.camera2))
                    activity.setCameraIcon3(collageLayout.findViewById(R.id.camera3))

                    // bringToFront moves each camera icon to the end of its parent's child order.
                    // The icon then draws above the slot views and gets touches before them.
                    activity.cameraIcon1()!!.bringToFront()
                    activity.cameraIcon2()!!.bringToFront()
                    activity.cameraIcon3()!!.bringToFront()

                    if (NewCollageMaker.currentImage1() != null) {
                        activity.setSelectedCollage1(collage1)
                        activity.selectedCollage1()!!.visibility = View.VISIBLE
                        Glide
                            .with(context)
                            .load(NewCollageMaker.currentImage1())
                            .into(activity.selectedCollage1()!!)
                        activity.cameraIcon1()!!.visibility = View.GONE
                        activity.removeIcon1()!!.visibility = View.VISIBLE
                    }

                    if (NewCollageMaker.currentImage2() != null) {
                        activity.setSelectedCollage2(collage2)
                        activity.selectedCollage2()!!.visibility = View.VISIBLE
                        Glide
                            .with(context)
                            .load(NewCollageMaker.currentImage2())
                            .into(activity.selectedCollage2()!!)
                        activity.cameraIcon2()!!.visibility = View.GONE
                        activity.removeIcon2()!!.visibility = View.VISIBLE
                    }

                    if (NewCollageMaker.currentImage3() != null) {
                        activity.setSelectedCollage3(collage3)
                        activity.selectedCollage3()!!.visibility = View.VISIBLE
                        Glide
                            .with(context)
                            .load(NewCollageMaker.currentImage3())
                            .into(activity.selectedCollage3()!!)
                        activity.cameraIcon3()!!.visibility = View.GONE
                        activity.removeIcon3()!!.visibility = View.VISIBLE
                    }

                    activity.removeIcon1()!!.setOnClickListener {
                        clearSlot1Image(this, collage1, it)
                    }
                    activity.removeIcon2()!!.setOnClickListener {
                        resetSlot2ImageFromLayout(this, collage2, it)
                    }
                    activity.removeIcon3()!!.setOnClickListener {
                        resetSlot3ImageFromLayout(this, collage3, it)
                    }

                    activity.cameraIcon1()!!.setOnClickListener {
                        openSlot1PickerFromLayout(this, collage1, context, it)
                    }
                    activity.cameraIcon2()!!.setOnClickListener {
                        openSlot2PickerFromLayout(this, collage2, context, it)
                    }
                    activity.cameraIcon3()!!.setOnClickListener {
                        openSlot3PickerFromLayout(this, collage3, context, it)
                    }
                }

                // The two-slot layout first picks a clip shape for the ShapeOfView with id
                // my_shape, based on which layout was inflated, and then wires two slots.
                2 -> {
                    // Only these three layouts get a clip path creator here. Any other two-slot
                    // layout keeps whatever clip its ShapeOfView already has.
                    when (layoutId) {

                        R.layout.double_vs_collage -> {
                            // Takes the path model named "2" from the ic_vs vector drawable.
                            // MaskedClipPathCreator accepts a null model and then returns an empty
                            // path.
                            val shapePath =
                                VectorMasterDrawable(context, R.drawable.ic_vs)
                                    .getPathModelByName("2")

                            collageLayout
                                .findViewById<ShapeOfView>(R.id.my_shape)
                                .setClipPathCreator(
                                    MaskedClipPathCreator(shapePath)
                                )
                        }

                        R.layout.double_circle_collage -> {
                            // CircleClipPathCreator draws a circle of fixed size that does not
                            // follow the ShapeOfView's measured size.
                            collageLayout
                                .findViewById<ShapeOfView>(R.id.my_shape)
                                .setClipPathCreator(
                                    CircleClipPathCreator()
                                )
                        }

                        R.layout.heart_shape -> {
                            // HeartClipPathCreator scales its heart to the width and height of the
                            // ShapeOfView.
                            collageLayout
                                .findViewById<ShapeOfView>(R.id.my_shape)
                                .setClipPathCreator(
                                    HeartClipPathCreator()
                                )
                        }
                    }

                    val collage1 =
                        collageLayout.findViewById<CollageView>(R.id.collage)
                    val collage2 =
                        collageLayout.findViewById<CollageView>(R.id.collage2)

                    activity.setRemoveIcon1(collageLayout.findViewById(R.id.update))
                    activity.setRemoveIcon2(collageLayout.findViewById(R.id.update_2))

                    collage1.setOnTouchListener(CollageTouchListener())
                    collage2.setOnTouchListener(CollageTouchListener())

                    activity.setCameraIcon1(collageLayout.findViewById(R.id.camera))
                    activity.setCameraIcon2(collageLayout.findViewById(R.id.camera2))

                    // Raises the camera icons above the slot views, as in the three-slot branch.
                    activity.cameraIcon1()!!.bringToFront()
                    activity.cameraIcon2()!!.bringToFront()

                    if (NewCollageMaker.currentImage1() != null) {
                        activity.setSelectedCollage1(collage1)
                        activity.selectedCollage1()!!.visibility = View.VISIBLE
                        Glide
                            .with(context)
                            .load(NewCollageMaker.currentImage1())
                            .into(activity.selectedCollage1()!!)
                        activity.cameraIcon1()!!.visibility = View.GONE
                        activity.removeIcon1()!!.visibility = View.VISIBLE
                    }

                    if (NewCollageMaker.currentImage2() != null) {
                        activity.setSelectedCollage2(collage2)
                        activity.selectedCollage2()!!.visibility = View.VISIBLE
                        Glide
                            .with(context)
                            .load(NewCollageMaker.currentImage2())
                            .into(activity.selectedCollage2()!!)
                        activity.cameraIcon2()!!.visibility = View.GONE
                        activity.removeIcon2()!!.visibility = View.VISIBLE
                    }

                    // This branch removes with resetSlot1ImageAgain and clearSlot2Preview.
                    // clearSlot2Preview receives no slot view and clears whatever collageView2
                    // already references.
                    activity.removeIcon1()!!.setOnClickListener {
                        resetSlot1ImageAgain(this, collage1, it)
                    }
                    activity.removeIcon2()!!.setOnClickListener {
                        clearSlot2Preview(this, it)
                    }

                    activity.cameraIcon1()!!.setOnClickListener {
                        openSlot1PickerFromLayout(this, collage1, context, it)
                    }
                    activity.cameraIcon2()!!.setOnClickListener {
                        openSlot2PickerFromLayout(this, collage2, context, it)
                    }
                }

                // The single-slot layout has one slot with a raised camera icon. Removal uses
                // removeSlot1Image, which hides the remove button before clearing anything.
                1 -> {
                    val collage1 =
                        collageLayout.findViewById<CollageView>(R.id.collage)

                    collage1.setOnTouchListener(CollageTouchListener())

                    activity.setCameraIcon1(collageLayout.findViewById(R.id.camera))
                    activity.cameraIcon1()!!.bringToFront()

                    activity.setRemoveIcon1(collageLayout.findViewById(R.id.update))

                    if (NewCollageMaker.currentImage1() != null) {
                        activity.setSelectedCollage1(collage1)
                        activity.selectedCollage1()!!.visibility = View.VISIBLE
                        Glide
                            .with(context)
                            .load(NewCollageMaker.currentImage1())
                            .into(activity.selectedCollage1()!!)
                        activity.cameraIcon1()!!.visibility = View.GONE
                        activity.removeIcon1()!!.visibility = View.VISIBLE
                    }

                    activity.removeIcon1()!!.setOnClickListener {
                        removeSlot1Image(this, collage1, it)
                    }

                    activity.cameraIcon1()!!.setOnClickListener {
                        openSlot1PickerFromLayout(this, collage1, context, it)
                    }
                }
            }

            // Set current layout name
            when (collage) {
                // Reached only when the wiring above did not throw. A slot count outside 1 to 6
                // leaves layoutName unchanged.
                6 -> layoutName = "hexa_collage"
                5 -> layoutName = "penta_collage"
                4 -> layoutName = "fourth_collage"
                3 -> layoutName = "triple_collage"
                2 -> layoutName = "double_collage"
                1 -> layoutName = "single_collage"
            }

        } catch (e: Exception) {
            // Any failure in lookup, wiring or restore lands here and is only printed. Views
            // already added and handlers already set stay in place.
            e.printStackTrace()
        }
    }

    // ---------------- PRIVATE HELPER ACTION METHODS ----------------

    private fun removeSlot1Image(controller: CollageLayoutController, collage: CollageView, v: View) {
        // Clears slot 1 in this order: points collageView1 at this slot's view, drops the static
        // pickedImage1 and the activity's slotImage1, empties the view, and shows the camera
        // button. removeButton1 is hidden first here, so if it is null, the !! throws before
        // anything after it runs.
        try {
            controller.activity.collageView1 = collage
            controller.activity.removeButton1!!.visibility = View.GONE
            NewCollageMaker.pickedImage1 = null
            controller.activity.slotImage1 = null
            // setImageDrawable(null) empties the view, and invalidate then requests a redraw.
            controller.activity.collageView1!!.setImageDrawable(null)
            controller.activity.collageView1!!.invalidate()
            controller.activity.cameraButton1!!.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same clearing as removeSlot1Image, but the buttons come last, so the stored image and the
     * view are cleared before either button is touched.
     */
    private fun clearSlot1Image(controller: CollageLayoutController, collage: CollageView, v: View) {
        try {
            controller.activity.collageView1 = collage
            NewCollageMaker.pickedImage1 = null
            controller.activity.slotImage1 = null
            controller.activity.collageView1!!.setImageDrawable(null)
            controller.activity.collageView1!!.invalidate()
            controller.activity.cameraButton1!!.visibility = View.VISIBLE
            controller.activity.removeButton1!!.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same clearing again, with two differences: collageView1 is assigned outside the try, and the
     * drawable is cleared on the passed view directly rather than through the field.
     */
    private fun resetSlot1ImageAgain(controller: CollageLayoutController, collage: CollageView, v: View) {
        controller.activity.collageView1 = collage
        try {
            NewCollageMaker.pickedImage1 = null
            controller.activity.slotImage1 = null
            collage.setImageDrawable(null)
            controller.activity.collageView1!!.invalidate()
            controller.activity.cameraButton1!!.visibility = View.VISIBLE
            controller.activity.removeButton1!!.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The slot 2 counterpart of clearSlot1Image. The slot 3 to 6 helpers below repeat it with
     * their own numbered fields and static images.
     */
    private fun resetSlot2ImageFromLayout(controller: CollageLayoutController, collage: CollageView, v: View) {
        try {
            controller.activity.collageView2 = collage
            NewCollageMaker.pickedImage2 = null
            controller.activity.slotImage2 = null
            controller.activity.collageView2!!.setImageDrawable(null)
            controller.activity.collageView2!!.invalidate()
            controller.activity.cameraButton2!!.visibility = View.VISIBLE
            controller.activity.removeButton2!!.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears slot 2 without a view argument, so it acts on whatever collageView2 references from
     * an earlier picker tap or reset. If collageView2 is null, pickedImage2 and slotImage2 are
     * still dropped, but the view and buttons are left as they were.
     */
    private fun clearSlot2Preview(controller: CollageLayoutController, v: View) {
        try {
            NewCollageMaker.pickedImage2 = null
            controller.activity.slotImage2 = null
            controller.activity.collageView2!!.setImageDrawable(null)
            controller.activity.collageView2!!.invalidate()
            controller.activity.cameraButton2!!.visibility = View.VISIBLE
            controller.activity.removeButton2!!.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Slot 3 reset, with the same steps as slot 2.
     */
    private fun resetSlot3ImageFromLayout(controller: CollageLayoutController, collage: CollageView, v: View) {
        try {
            controller.activity.collageView3 = collage
            NewCollageMaker.pickedImage3 = null
            controller.activity.slotImage3 = null
            controller.activity.collageView3!!.setImageDrawable(null)
            controller.activity.collageView3!!.invalidate()
            controller.activity.cameraButton3!!.visibility = View.VISIBLE
            controller.activity.removeButton3!!.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Slot 4 reset, with the same steps.
     */
    private fun resetSlot4ImageFromLayout(controller: CollageLayoutController, collage: CollageView, v: View) {
        try {
            controller.activity.collageView4 = collage
            NewCollageMaker.pickedImage4 = null
            controller.activity.slotImage4 = null
            controller.activity.collageView4!!.setImageDrawable(null)
            controller.activity.collageView4!!.invalidate()
            controller.activity.cameraButton4!!.visibility = View.VISIBLE
            controller.activity.removeButton4!!.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Slot 5 reset, with the same steps.
     */
    private fun resetSlot5ImageFromView(controller: CollageLayoutController, collage: CollageView, v: View) {
        try {
            controller.activity.collageView5 = collage
            NewCollageMaker.pickedImage5 = null
            controller.activity.slotImage5 = null
            controller.activity.collageView5!!.setImageDrawable(null)
            controller.activity.collageView5!!.invalidate()
            controller.activity.cameraButton5!!.visibility = View.VISIBLE
            controller.activity.removeButton5!!.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Slot 6 reset, with the same steps.
     */
    private fun resetSlot6ImageFromView(controller: CollageLayoutController, collage: CollageView, v: View) {
        try {
            controller.activity.collageView6 = collage
            NewCollageMaker.pickedImage6 = null
            controller.activity.slotImage6 = null
            controller.activity.collageView6!!.setImageDrawable(null)
            controller.activity.collageView6!!.invalidate()
            controller.activity.cameraButton6!!.visibility = View.VISIBLE
            controller.activity.removeButton6!!.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the tapped slot's view in collageView1, hides the camera button, and then opens
     * ImagePickClass. The request code 100 is returned with the result to the activity's
     * onActivityResult, which is how slot 1's pick is told apart from the others.
     */
    private fun openSlot1PickerFromLayout(controller: CollageLayoutController, collage: CollageView, context: Context, v: View) {
        try {
            controller.activity.collageView1 = collage
            controller.activity.cameraButton1!!.visibility = View.GONE
            val intent = Intent(context, ImagePickClass::class.java)
            intent.putExtra("network_check", true)
            controller.activity.startActivityForResult(intent, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Slot 2 picker: the same steps with collageView2, cameraButton2 and request code 200.
     */
    private fun openSlot2PickerFromLayout(controller: CollageLayoutController, collage: CollageView, context: Context, v: View) {
        try {
            controller.activity.collageView2 = collage
            controller.activity.cameraButton2!!.visibility = View.GONE
            val intent = Intent(context, ImagePickClass::class.java)
            intent.putExtra("network_check", true)
            controller.activity.startActivityForResult(intent, 200)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Slot 3 picker, using request code 300.
     */
    private fun openSlot3PickerFromLayout(controller: CollageLayoutController, collage: CollageView, context: Context, v: View) {
        try {
            controller.activity.collageView3 = collage
            controller.activity.cameraButton3!!.visibility = View.GONE
            val intent = Intent(context, ImagePickClass::class.java)
            intent.putExtra("network_check", true)
            controller.activity.startActivityForResult(intent, 300)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Slots 4, 5 and 6 use request codes 400, 500 and 600. Each code must stay unique per slot, or
     * two slots' results could not be told apart.
     */
    private fun openSlot4PickerFromTap(controller: CollageLayoutController, collage: CollageView, context: Context, v: View) {
        try {
            controller.activity.collageView4 = collage
            controller.activity.cameraButton4!!.visibility = View.GONE
            val intent = Intent(context, ImagePickClass::class.java)
            intent.putExtra("network_check", true)
            controller.activity.startActivityForResult(intent, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Slot 5 picker, using request code 500.
     */
    private fun openSlot5PickerFromTap(controller: CollageLayoutController, collage: CollageView, context: Context, v: View) {
        try {
            controller.activity.collageView5 = collage
            controller.activity.cameraButton5!!.visibility = View.GONE
            val intent = Intent(context, ImagePickClass::class.java)
            intent.putExtra("network_check", true)
            controller.activity.startActivityForResult(intent, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Slot 6 picker, using request code 600.
     */
    private fun pickSlot6Image(controller: CollageLayoutController, collage: CollageView, context: Context, v: View) {
        try {
            controller.activity.collageView6 = collage
            controller.activity.cameraButton6!!.visibility = View.GONE
            val intent = Intent(context, ImagePickClass::class.java)
            intent.putExtra("network_check", true)
            controller.activity.startActivityForResult(intent, 600)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
