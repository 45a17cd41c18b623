/*
 * Turns touches on one text field in the editor into selection, dragging and pinch tracking, and
 * records each finished drag as an undoable move. onTouch passes every event to a GestureDetector
 * for double taps and a ScaleGestureDetector for pinches. It then branches on the masked action
 * and on whether the context is EditorScreen or, otherwise, Editor_Activity. ACTION_DOWN selects
 * the field in the host and saves its start position and finger offset, and ACTION_MOVE marks the
 * gesture as moved and repositions the view. Release and pointer changes pass the end and start
 * positions to setEditTextPosition, which registers an UndoAction with the host's undo manager.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.EditText
import app.ads.prefs.AdPreferences
import app.undo.UndoAction
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The context is cast to EditorScreen or Editor_Activity throughout, and every non-EditorScreen
 * branch casts to Editor_Activity, so a context of any other type throws ClassCastException on the
 * first such cast.
 */
class TextTouchHandler(
    mContext: Context,
    mView: EditText,
    mActivity: Activity,
    prefManager: AdPreferences
) : View.OnTouchListener {

    /**
     * onEditDone is called on release and on a second finger down while the host is in editing
     * mode, and touchCallback is dereferenced with !! on those paths, so it must be set before the
     * host enters editing mode.
     */
    interface EditCallback {
        fun onEditDone()
    }

    /* ── core state ── */
    @JvmField var context: Context? = mContext
    @JvmField var editText: EditText = mView
    @JvmField var activity: Activity? = mActivity
    @JvmField var prefManager: AdPreferences = prefManager

    /**
     * Set only by onDoubleTap, when an EditorScreen host is not in editing mode; this class only
     * logs it and never clears it.
     */
    @JvmField var doubleTapped: Boolean = false
    /**
     * View position minus raw finger position at ACTION_DOWN. For example, a view at x 100 touched
     * at rawX 250 gives -150, so a move to rawX 300 puts the view at 150 and keeps the grab point
     * under the finger.
     */
    @JvmField var dragOffsetX: Float = 0f
    @JvmField var dragOffsetY: Float = 0f

    @JvmField var touchCallback: EditCallback? = null

    /* ── touch modes ── */
    @JvmField val modeDrag: Int
    @JvmField val modeZoom: Int

    /* ── tracking ── */
    @JvmField val currentX = FloatArray(1)
    @JvmField val currentY = FloatArray(1)
    @JvmField val downX = FloatArray(1)
    @JvmField val downY = FloatArray(1)
    /**
     * Becomes true on any ACTION_MOVE and is cleared on ACTION_DOWN and right after a move is
     * recorded, so one drag is not recorded twice by a later release or pointer change.
     */
    @JvmField val movedFlags = arrayOf(false)
    @JvmField var mode = 0
    /**
     * When false, ACTION_MOVE leaves the view in place and the condition in onScale fails.
     */
    @JvmField var moveEnabled = true
    /**
     * Starts as the field's text size in pixels (set in init) and is then multiplied by each pinch
     * scale factor.
     */
    @JvmField var textScale: Float = 100f

    /* ── gesture detectors ── */
    @JvmField val gestureListener: android.view.GestureDetector.OnGestureListener =
        object : android.view.GestureDetector.SimpleOnGestureListener() {

            // Returning true from onDown keeps the detector tracking the sequence, which
            // double-tap detection needs.
            override fun onDown(e: MotionEvent): Boolean = true

            override fun onDoubleTap(e: MotionEvent): Boolean {
                // Throws if context has been set to null.
                val ctx = context!!
                if (ctx is EditorScreen && !ctx.isEditingMode) {
                    doubleTapped = true
                }
                return true
            }
        }
    /**
     * Property initializers run in declaration order, so context is already assigned when this
     * detector is built.
     */
    @JvmField val gestureDetector = GestureDetector(context, gestureListener)
    /**
     * A var because every ACTION_DOWN replaces it with a fresh detector.
     */
    @JvmField var scaleDetector = ScaleGestureDetector(context, ScaleListener())

    /* ── init ── */
    init {
        // Runs after the initializers above it. modeDrag and modeZoom are vals without
        // initializers, so they get their values here.
        textScale = editText.textSize
        modeDrag = 1
        modeZoom = 2
        mode = modeDrag
    }

    /* ── public API ── */
    fun setTouchCallback(callback: EditCallback?) {
        touchCallback = callback
    }

    /**
     * Moves the field and records the move for undo. For example, new (150, 80) and old (100, 80)
     * give dx 50 and dy 0, so an action is added and the view goes to (150, 80). When both
     * differences are zero, nothing is recorded and the view is untouched. The action calls this
     * same method with the same arguments. On replay, the host's flags choose the position: the
     * old one during undo, the new one during redo. Each replay also adds the action again; what
     * the undo manager does with it is up to the manager.
     */
    fun setEditTextPosition(
        newX: Float, newY: Float,
        oldX: Float, oldY: Float,
        ctx: Context,
        editText: EditText
    ) {
        Log.e("UndoRedo", "setEditTextXY")

        val diffX = newX - oldX
        Log.e("UndoRedo", "dx $diffX")

        val diffY = newY - oldY
        Log.e("UndoRedo", "dy $diffY")

        // EditorScreen hosts are handled here; every other context is cast to Editor_Activity
        // below.
        if (ctx is EditorScreen) {
            if (diffX != 0f || diffY != 0f) {
                // replayed by the undo manager on undo and redo
                val action = UndoAction {
                    setEditTextPosition(newX, newY, oldX, oldY, ctx, editText)
                }
                // Redo is checked before undo, so if both flags are set the new position wins.
                if (ctx.undoManager.isRedoPerformed) {
                    ctx.undoManager.addAction(action)
                    editText.x = newX
                    editText.y = newY
                } else if (ctx.undoManager.isUndoPerformed) {
                    ctx.undoManager.addAction(action)
                    editText.x = oldX
                    editText.y = oldY
                } else {
                    ctx.undoManager.addAction(action)
                    editText.x = newX
                    editText.y = newY
                }
            }
        } else if (diffX != 0f || diffY != 0f) {
            val action = UndoAction {
                setEditTextPosition(newX, newY, oldX, oldY, ctx, editText)
            }
            // Casting here means a context of any other type throws before anything is recorded.
            val activity = ctx as Editor_Activity
            if (activity.undoManager.isRedoPerformed) {
                activity.undoManager.addAction(action)
                editText.x = newX
                editText.y = newY
            } else if (activity.undoManager.isUndoPerformed) {
                activity.undoManager.addAction(action)
                editText.x = oldX
                editText.y = oldY
            } else {
                activity.undoManager.addAction(action)
                editText.x = newX
                editText.y = newY
            }
        }
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. The host's textTooltip is read with !!, so the host
     * must have created it.
     */
    fun setTooltipVisibility(visibility: Int) {
        Log.e("texttooltip", "texttooltip visiblity$visibility")
        if (context is EditorScreen) {
            (context as EditorScreen).textTooltip!!.visibility = visibility
        } else {
            (context as Editor_Activity).textTooltip!!.visibility = visibility
        }
    }

    /* ── touch dispatcher ── */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The host is notified on every event, before the detectors or the action switch run.
        if (context is EditorScreen) {
            (context as EditorScreen).onTextTouched()
        }
        if (context is Editor_Activity) {
            (context as Editor_Activity).onTextTouched()
        }

        // Both detectors see every event, including actions that fall to the final false branch,
        // so double taps and pinches are tracked whatever this method returns.
        gestureDetector.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)

        // Masked action values are compared. Returning true keeps this view receiving the gesture,
        // while any other action returns false.
        when (event.actionMasked) {

            // Each new gesture starts as not moved, so a tap without movement records nothing on
            // release.
            MotionEvent.ACTION_DOWN -> {
                movedFlags[0] = false
                if (context is EditorScreen) {
                    (context as EditorScreen).deselectViews()
                    (context as EditorScreen).hideControls()
                    // A locked EditorScreen still selects the field but skips the start position
                    // and scroll lock, and ACTION_UP then records no move.
                    if (!(context as EditorScreen).isLocked) {
                        // Outside editing mode, the host's scroll view is stopped so dragging the
                        // field does not scroll the canvas. The start position is read from
                        // selectedView with !!, so it must be non-null after setCurrentView.
                        if (!(context as EditorScreen).isEditingMode) {
                            (context as EditorScreen).setCurrentView(editText)
                            (context as EditorScreen).setPanelVisible(false)
                            (context as EditorScreen).currentEditText = editText
                            (context as EditorScreen).getScrollView().setScrollingEnabled(false)
                            (context as EditorScreen).refreshCurrentView()
                            Log.e("currentView", "editText")
                            downX[0] = (context as EditorScreen).selectedView!!.x
                            downY[0] = (context as EditorScreen).selectedView!!.y
                            // Only with a callback set are the text controls shown and the field
                            // given its selection border.
                            if (touchCallback != null) {
                                (
                                    v.x + (v.width / 2 - (context as EditorScreen).textTooltip!!.width / 2)
                                ).roundToInt()
                                (context as EditorScreen).onTextTouched()
                                (context as EditorScreen).showTextControls()
                                (context as EditorScreen).deselectViews()
                                editText.setBackgroundResource(R.drawable.border)
                                (context as EditorScreen).neonEditor?.doneAll()
                                (context as EditorScreen).updateControls()
                                (context as EditorScreen).refreshCurrentView()
                                val yVal = v.y
                                val tooltipY = (context as EditorScreen).textTooltip!!.y
                                Log.e("tooltip", "$yVal, 0, $tooltipY")
                            }
                        } else {
                            (context as EditorScreen).setCurrentView(editText)
                            (context as EditorScreen).currentEditText = editText
                            (context as EditorScreen).updateControls()
                            (context as EditorScreen).refreshCurrentView()
                            // In editing mode the start position is read from the field itself.
                            downX[0] = editText.x
                            downY[0] = editText.y
                        }
                    } else {
                        (context as EditorScreen).setCurrentView(editText)
                        (context as EditorScreen).currentEditText = editText
                        (context as EditorScreen).updateControls()
                        (context as EditorScreen).refreshCurrentView()
                    }
                } else {
                    (context as Editor_Activity).deselectViews()
                    // Editor_Activity hosts have no lock check, so every touch there can select
                    // and drag.
                    if (!(context as Editor_Activity).isEditingMode) {
                        (context as Editor_Activity).setCurrentView(editText)
                        (context as Editor_Activity).setPanelVisible(false)
                        (context as Editor_Activity).currentEditText = editText
                        (context as Editor_Activity).showTextControls()
                        Log.e("currentView", "editText")
                        (context as Editor_Activity).neonEditor?.doneAll()
                        (context as Editor_Activity).updateControls()
                        // Stops any fling in the ruler's list when the selected view is a text
                        // field; rulerView and its recyclerView are read with !!.
                        if ((context as Editor_Activity).selectedView is EditText) {
                            (context as Editor_Activity).rulerView!!.recyclerView!!.stopScroll()
                        }
                        downX[0] = (context as Editor_Activity).currentEditText!!.x
                        downY[0] = (context as Editor_Activity).currentEditText!!.y
                        if (touchCallback != null) {
                            Math.round(
                                v.x + (v.width / 2 - (context as Editor_Activity).textTooltip!!.width / 2)
                            )
                            editText.setBackgroundResource(R.drawable.border)
                        }
                    } else {
                        (context as Editor_Activity).currentEditText = editText
                        (context as Editor_Activity).setCurrentView(editText)
                        (context as Editor_Activity).updateControls()
                        if ((context as Editor_Activity).selectedView is EditText) {
                            (context as Editor_Activity).rulerView!!.recyclerView!!.stopScroll()
                        }
                        downX[0] = editText.x
                        downY[0] = editText.y
                    }
                }
                // Each new gesture resets to drag mode and a fresh scale detector, so the previous
                // pinch does not carry over.
                mode = modeDrag
                scaleDetector = ScaleGestureDetector(context, ScaleListener())
                // Raw screen coordinates are used both here and in ACTION_MOVE, so the offset and
                // the move share one coordinate space.
                dragOffsetX = editText.x - event.rawX
                dragOffsetY = editText.y - event.rawY
                Log.e("textTouch", "ACTION_DOWN: ${editText.text}")
                // Returning true on down makes the view receive the rest of the gesture.
                return true
            }

            // On release, an EditorScreen host gets canvas scrolling back and the field's cursor
            // is hidden.
            MotionEvent.ACTION_UP -> {
                if (context is EditorScreen) {
                    (context as EditorScreen).updateControls()
                    (context as EditorScreen).getScrollView().setScrollingEnabled(true)
                    Log.e("textTouch", "ACTION_UP: $doubleTapped")
                    editText.isCursorVisible = false
                    if (!(context as EditorScreen).isLocked) {
                        // If the finger moved, the end position comes from selectedView and is
                        // recorded against the ACTION_DOWN start.
                        if (movedFlags[0]) {
                            currentX[0] = (context as EditorScreen).selectedView!!.x
                            currentY[0] = (context as EditorScreen).selectedView!!.y
                            setEditTextPosition(
                                currentX[0], currentY[0],
                                downX[0], downY[0],
                                context!!, editText
                            )
                            movedFlags[0] = false
                        }
                        // In editing mode the callback is required (!!) and the tooltip is hidden.
                        // Otherwise the tooltip is shown again after the drag hid it.
                        if ((context as EditorScreen).isEditingMode) {
                            Log.e("texttooltip", "in editing mode")
                            (context as EditorScreen).setCurrentView(editText)
                            (context as EditorScreen).currentEditText = editText
                            touchCallback!!.onEditDone()
                            setTooltipVisibility(View.INVISIBLE)
                        } else {
                            Log.e("texttooltip", "not in editing mode")
                            (context as EditorScreen).onTextTouched()
                            setTooltipVisibility(View.VISIBLE)
                        }
                        editText.setBackgroundResource(R.drawable.border)
                    }
                } else {
                    (context as Editor_Activity).updateControls()
                    // For Editor_Activity in editing mode, onEditDone runs before the move is
                    // recorded. The EditorScreen branch records the move first.
                    if ((context as Editor_Activity).isEditingMode) {
                        (context as Editor_Activity).setCurrentView(editText)
                        (context as Editor_Activity).currentEditText = editText
                        touchCallback!!.onEditDone()
                        if (movedFlags[0]) {
                            currentX[0] = (context as Editor_Activity).currentEditText!!.x
                            currentY[0] = (context as Editor_Activity).currentEditText!!.y
                            setEditTextPosition(
                                currentX[0], currentY[0],
                                downX[0], downY[0],
                                context!!, editText
                            )
                            movedFlags[0] = false
                        }
                        setTooltipVisibility(View.INVISIBLE)
                    } else {
                        Log.e("texttooltip", "not in editing mode")
                        (context as Editor_Activity).onTextTouched()
                        setTooltipVisibility(View.VISIBLE)
                        if (movedFlags[0]) {
                            currentX[0] = (context as Editor_Activity).currentEditText!!.x
                            currentY[0] = (context as Editor_Activity).currentEditText!!.y
                            setEditTextPosition(
                                currentX[0], currentY[0],
                                downX[0], downY[0],
                                context!!, editText
                            )
                            movedFlags[0] = false
                        }
                    }
                    editText.setBackgroundResource(R.drawable.border)
                }
                return true
            }

            // Any move marks the gesture as moved and hides the tooltip with GONE, for both host
            // types.
            MotionEvent.ACTION_MOVE -> {
                movedFlags[0] = true
                if (context is EditorScreen) {
                    setTooltipVisibility(View.GONE)
                }
                if (context is Editor_Activity) {
                    setTooltipVisibility(View.GONE)
                }
                // animate() with zero duration places the view at once at the finger position plus
                // the saved offset. In zoom mode, or with moveEnabled false, the view stays put.
                if (moveEnabled && mode == modeDrag) {
                    editText.animate()
                        .x(event.rawX + dragOffsetX)
                        .y(event.rawY + dragOffsetY)
                        .setDuration(0L)
                        .start()
                }
                Log.e("textTouch", "ACTION_MOVE")
                return true
            }

            // A second finger switches to zoom so later moves stop dragging. It then closes out
            // the drag as a release would, recording any movement made so far with the ACTION_DOWN
            // start.
            MotionEvent.ACTION_POINTER_DOWN -> {
                mode = modeZoom
                if (context is EditorScreen) {
                    (context as EditorScreen).updateControls()
                    (context as EditorScreen).getScrollView().setScrollingEnabled(true)
                    // The log tag says ACTION_UP, but this branch runs on a second finger down.
                    Log.e("textTouch", "ACTION_UP: $doubleTapped")
                    editText.isCursorVisible = false
                    if (!(context as EditorScreen).isLocked) {
                        if (movedFlags[0]) {
                            currentX[0] = (context as EditorScreen).selectedView!!.x
                            currentY[0] = (context as EditorScreen).selectedView!!.y
                            setEditTextPosition(
                                currentX[0], currentY[0],
                                downX[0], downY[0],
                                context!!, editText
                            )
                            movedFlags[0] = false
                        }
                        if ((context as EditorScreen).isEditingMode) {
                            Log.e("texttooltip", "in editing mode")
                            // movedFlags was already cleared above once a move was recorded, so
                            // this check records only when no move had been recorded before it.
                            if (movedFlags[0]) {
                                currentX[0] = (context as EditorScreen).selectedView!!.x
                                currentY[0] = (context as EditorScreen).selectedView!!.y
                                setEditTextPosition(
                                    currentX[0], currentY[0],
                                    downX[0], downY[0],
                                    context!!, editText
                                )
                                movedFlags[0] = false
                            }
                            (context as EditorScreen).setCurrentView(editText)
                            (context as EditorScreen).currentEditText = editText
                            touchCallback!!.onEditDone()
                            setTooltipVisibility(View.INVISIBLE)
                        } else {
                            Log.e("texttooltip", "not in editing mode")
                            (context as EditorScreen).onTextTouched()
                            setTooltipVisibility(View.VISIBLE)
                        }
                        editText.setBackgroundResource(R.drawable.border)
                    }
                } else {
                    (context as Editor_Activity).updateControls()
                    if ((context as Editor_Activity).isEditingMode) {
                        (context as Editor_Activity).setCurrentView(editText)
                        (context as Editor_Activity).currentEditText = editText
                        touchCallback!!.onEditDone()
                        if (movedFlags[0]) {
                            currentX[0] = (context as Editor_Activity).currentEditText!!.x
                            currentY[0] = (context as Editor_Activity).currentEditText!!.y
                            setEditTextPosition(
                                currentX[0], currentY[0],
                                downX[0], downY[0],
                                context!!, editText
                            )
                            movedFlags[0] = false
                        }
                        setTooltipVisibility(View.INVISIBLE)
                    } else {
                        Log.e("texttooltip", "not in editing mode")
                        (context as Editor_Activity).onTextTouched()
                        setTooltipVisibility(View.VISIBLE)
                        if (movedFlags[0]) {
                            currentX[0] = (context as Editor_Activity).currentEditText!!.x
                            currentY[0] = (context as Editor_Activity).currentEditText!!.y
                            setEditTextPosition(
                                currentX[0], currentY[0],
                                downX[0], downY[0],
                                context!!, editText
                            )
                            movedFlags[0] = false
                        }
                    }
                }
                // Applied for both host types, including a locked EditorScreen.
                editText.setBackgroundResource(R.drawable.border)
                return true
            }

            // Only EditorScreen hosts record a move when a finger lifts. The end position comes
            // from selectedView if set, otherwise from currentEditText. mode stays zoom, so the
            // remaining finger does not drag until the next ACTION_DOWN.
            MotionEvent.ACTION_POINTER_UP -> {
                if (context is EditorScreen) {
                    (context as EditorScreen).updateControls()
                    if ((context as EditorScreen).selectedView != null) {
                        try {
                            if (movedFlags[0]) {
                                currentX[0] = (context as EditorScreen).selectedView!!.x
                                currentY[0] = (context as EditorScreen).selectedView!!.y
                                setEditTextPosition(
                                    currentX[0], currentY[0],
                                    downX[0], downY[0],
                                    context!!, editText
                                )
                                movedFlags[0] = false
                            }
                        } catch (e: Exception) {
                            // A failure while reading positions or recording is printed and
                            // otherwise ignored, so the event is still consumed.
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            if (movedFlags[0]) {
                                currentX[0] = (context as EditorScreen).currentEditText!!.x
                                currentY[0] = (context as EditorScreen).currentEditText!!.y
                                setEditTextPosition(
                                    currentX[0], currentY[0],
                                    downX[0], downY[0],
                                    context!!, editText
                                )
                                movedFlags[0] = false
                            }
                        } catch (e2: Exception) {
                        }
                    }
                }
                // The gesture stays with this view after one of several fingers lifts.
                return true
            }

            else -> return false
        }
    }

    /* ── scale gesture listener ── */
    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {

        /**
         * Returning true accepts the pinch, and mode becomes zoom even if no second-pointer event
         * set it.
         */
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            mode = modeZoom
            return true
        }

        /**
         * Multiplies textScale by the frame's factor and clamps the result to 49..299. For
         * example, 200 × 1.6 = 320 becomes 299, and 200 × 0.2 = 40 becomes 49.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            Log.e("scale", "Before: ${detector.scaleFactor}")
            textScale *= detector.scaleFactor
            textScale = max(49.0f, min(textScale, 299.0f))
            Log.e("scale", "After: $textScale")
            if (mode == modeZoom && moveEnabled && textScale > 50.0f && textScale < 300.0f) {
                if (context is EditorScreen) {
                }
            }
            return true
        }

        /**
         * Nothing resets here; mode stays zoom until the next ACTION_DOWN.
         */
        override fun onScaleEnd(detector: ScaleGestureDetector) {
            // no action
        }
    }
}
