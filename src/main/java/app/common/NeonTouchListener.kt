/*
 * Handles touch input for one CustomNeonView inside either of two editor hosts, EditorScreen or
 * Editor_Activity, and checks the context's type on each event to pick the host. onTouch passes
 * every event to a GestureDetector for double taps and to a ScaleGestureDetector, then switches on
 * the masked action. ACTION_DOWN selects the neon and stores its start position and the
 * finger-to-view offset, ACTION_MOVE drags the view by that offset, and ACTION_UP or a second
 * pointer commits the net move through setEditTextPosition as an undo step. The start and end
 * arrays, positionChanged and gestureState are shared by these branches, so they only make sense
 * within one gesture that began with ACTION_DOWN. Any context that is neither host type throws on
 * a cast.
 */
package app.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.RelativeLayout
import app.undo.UndoAction
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity
import com.renlaria.thumbnail.maker.Activities.Editor.customareawork.CustomNeonView
import com.renlaria.thumbnail.maker.R
import com.renlaria.thumbnail.maker.adapters.NeonsAdapter

class NeonTouchListener(mContext: Context, mView: CustomNeonView, mActivity: Activity) : View.OnTouchListener {
    /**
     * Set by onDoubleTap only when the host is an EditorScreen outside editing mode; nothing in
     * this class sets it back to false, and here it is only read in log messages.
     */
    var doubleTapped: Boolean = false
    /**
     * Holds the view position minus the raw finger position, taken at ACTION_DOWN and added back
     * on every ACTION_MOVE.
     */
    private var dragOffsetX = 0f
    private var dragOffsetY = 0f
    private var context: Context = mContext
    private var neonView = mView
    private var activity = mActivity
    /**
     * When false, ACTION_MOVE leaves the view in place and onScale skips its size branch.
     */
    var draggable: Boolean = true
    /**
     * Set on every ACTION_MOVE, even one with no distance, and cleared after each committed step;
     * ACTION_DOWN clears it only for an Editor_Activity host.
     */
    val positionChanged: Array<Boolean> = arrayOf(false)

    /**
     * Replaced in init by the view's neonTextSize, then multiplied by each scale factor and
     * clamped to 49..299 in onScale.
     */
    private var textSize: Float = 100f

    /**
     * Records a move from (oldX, oldY) to (newX, newY) as an undoable step. For example, start (10, 20)
     * and end (40, 20) give dx = 30 and dy = 0, so the step is recorded. If both deltas are zero,
     * nothing is recorded or moved. Any context that is not an EditorScreen is cast to
     * Editor_Activity and throws if it is neither.
     */
    fun setEditTextPosition(newX: Float, newY: Float, oldX: Float, oldY: Float, ctx: Context, currentView: View) {
        // The undo closure captures the same six arguments, so replaying it calls this method
        // again with the same old and new points.
        Log.e("UndoRedo", "setEditTextXY")
        val dx = newX - oldX
        Log.e("UndoRedo", "dx $dx")
        val dy = newY - oldY
        Log.e("UndoRedo", "dy $dy")
        // Both branches keep the same rules; the check only decides which host type the
        // undoManager is read from.
        if (ctx is EditorScreen) {
            if (dx != 0f || dy != 0f) {
                // Replaying the action moves the view again with the same coordinates
                val undo = UndoAction { setEditTextPosition(newX, newY, oldX, oldY, ctx, currentView) }
                // During a redo the view goes to the new point, during an undo it goes back to the
                // old one, and in a plain drag it goes to the new point. The closure is added in
                // all three cases. For example, replaying a step from (10, 20) to (40, 20) while
                // an undo runs puts the view at (10, 20).
                if (ctx.undoManager.isRedoPerformed) {
                    ctx.undoManager.addAction(undo)
                    currentView.x = newX
                    currentView.y = newY
                } else if (ctx.undoManager.isUndoPerformed) {
                    ctx.undoManager.addAction(undo)
                    currentView.x = oldX
                    currentView.y = oldY
                } else {
                    ctx.undoManager.addAction(undo)
                    currentView.x = newX
                    currentView.y = newY
                }
            }
        } else if (dx != 0f || dy != 0f) {
            // This cast happens inside the if, so a context of neither type only throws when the
            // move is not zero.
            val undo = UndoAction { setEditTextPosition(newX, newY, oldX, oldY, ctx, currentView) }
            if ((ctx as Editor_Activity).undoManager.isRedoPerformed) {
                ctx.undoManager.addAction(undo)
                currentView.x = newX
                currentView.y = newY
            } else if (ctx.undoManager.isUndoPerformed) {
                ctx.undoManager.addAction(undo)
                currentView.x = oldX
                currentView.y = oldY
            } else {
                ctx.undoManager.addAction(undo)
                currentView.x = newX
                currentView.y = newY
            }
        }
    }

    /**
     * Only ACTION_MOVE calls this, with View.GONE. An EditorScreen host finds the layout by id,
     * and an Editor_Activity host uses its own field; a null layout throws at the !!.
     */
    fun setTooltipVisibility(visibility: Int) {
        Log.e("texttooltip", "texttooltip visiblity" + visibility)
        if (context is EditorScreen) {
            val relativeLayout: RelativeLayout? = (context as EditorScreen).findCachedViewById(R.id.toolTipLayout_neon) as RelativeLayout?
            relativeLayout!!.visibility = visibility
        } else {
            val relativeLayout: RelativeLayout? = (context as Editor_Activity).toolTipLayoutNeon
            relativeLayout!!.visibility = visibility
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this replaces the
     * 100f default after it is assigned.
     */
    init {
        textSize = neonView.neonTextSize
    }

    /**
     * onDoubleTap returns true whatever the host or mode is; only the flag depends on them.
     */
    private val gestureListener: GestureDetector.OnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (context is EditorScreen) {
                if (!(context as EditorScreen).editingMode) {
                    doubleTapped = true
                }
            }
            return true
        }

        override fun onDown(e: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Declared after context and gestureListener because properties initialize in order; declared
     * earlier, it would receive them before they are set.
     */
    private val gestureDetector: GestureDetector = GestureDetector(context, gestureListener)

    /**
     * gestureState is reset to drag on each ACTION_DOWN and switched to scale by a second pointer
     * down or by onScaleBegin. It stays in scale until the next ACTION_DOWN, so lifting the second
     * finger does not resume dragging.
     */
    private val STATE_SCALE = 2

    private val STATE_DRAG = 1

    private var gestureState: Int = STATE_DRAG

    /**
     * One-element arrays hold the point from the last ACTION_DOWN and the point read at release;
     * each commit passes both to setEditTextPosition.
     */
    private val startX = floatArrayOf(0f)
    private val startY = floatArrayOf(0f)

    private val endX = floatArrayOf(0f)
    private val endY = floatArrayOf(0f)
    /**
     * True only until the first ACTION_DOWN on this listener. That touch calls clickDown a second
     * time, sets the host's editingMode to false, hides the controls and opens the adjustment
     * view.
     */
    private var firstTouch = true


    /**
     * ACTION_DOWN replaces this with a new detector on every gesture, so no scale state carries
     * over from a previous gesture.
     */
    private var scaleDetector: ScaleGestureDetector = ScaleGestureDetector(context, ScaleListener())


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Both detectors see every event, including actions that fall through to the else branch
        // and return false.
        gestureDetector.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)

        // This compares the masked action, so a second finger's pointer down and up reach their
        // branches. Anything else, such as ACTION_CANCEL, returns false.
        when (event.actionMasked) {
            // The Editor_Activity path selects the neon only outside editing mode, but it records
            // the start point, resets the style list and refreshes the editor in both modes.
            MotionEvent.ACTION_DOWN -> {
                if (context is Editor_Activity) {
                    positionChanged[0] = false
                    if (!(context as Editor_Activity).editingMode) {

                        (context as Editor_Activity).setCurrentView(neonView)
                        Log.e("currentView", "editText")
                        (context as Editor_Activity).setCurrentView(neonView)
                        (context as Editor_Activity).setControlsVisible(false)
                        (context as Editor_Activity).customEditorNeon?.doneAll()
                    }
                    // The start point is this neon's, captured in editing mode too. ACTION_UP
                    // compares against it later.
                    startX[0] = neonView.x
                    startY[0] = neonView.y
                    neonView.callback!!.clickDown(neonView)
                    // A null recycler view or an adapter of another type throws here, and the
                    // catch only prints it, so the rest of ACTION_DOWN still runs.
                    try {
                        val customRecyclerView = (context as Editor_Activity).neonsRecyclerView
                        val neonsAdapter = customRecyclerView!!.adapter as NeonsAdapter
                        neonsAdapter.setSelection(0)
                        neonsAdapter.callback.onNeonStyleSelected("fonts")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    (context as Editor_Activity).refreshEditor()

                    if (AppConstants.isEditMode) {
                        neonView.setControlItemsHidden(false, context, false)
                    } else {
                        neonView.setControlItemsHidden(false, context, false)
                    }
                    gestureState = STATE_DRAG
                    scaleDetector = ScaleGestureDetector(context, ScaleListener())
                    // Raw screen coordinates are used because event.x is relative to the view,
                    // which moves during the drag. For example, view x 100 and rawX 250 give an
                    // offset of -150; a move to rawX 300 then puts the view at x 150.
                    dragOffsetX = neonView.x - event.rawX
                    dragOffsetY = neonView.y - event.rawY

                    // Runs once per listener, after the offset is stored, so the first touch still
                    // drags normally.
                    if (firstTouch) {
                        neonView.callback!!.clickDown(neonView)
                        (context as Editor_Activity).editingMode = false
                        neonView.setControlItemsHidden(true)
                        firstTouch = false
                        (context as Editor_Activity).openAdjustmentView("none")
                    } else {
                        Log.e("error", "nothing")
                    }

                } else {
                    // On an EditorScreen host, a lock or editing mode only skips the selection.
                    // The start point, selection preparation, style reset and offsets are still
                    // set.
                    if (!(context as EditorScreen).interactionLocked && !(context as EditorScreen).editingMode) {
                        (context as EditorScreen).setCurrentView(neonView)
                        Log.e("currentView", "editText")
                        (context as EditorScreen).customEditorNeon?.doneAll()
                    }
                    startX[0] = neonView.x
                    startY[0] = neonView.y

                    (context as EditorScreen).prepareForNeonSelection()
                    (context as EditorScreen).setControlsVisible(false)
                    (context as EditorScreen).refreshEditor()
                    // Same guarded adapter reset as the Editor_Activity path; failures are printed
                    // and ignored.
                    try {
                        val customRecyclerView = (context as EditorScreen).neonsRecyclerView
                        val neonsAdapter = customRecyclerView!!.adapter as NeonsAdapter
                        neonsAdapter.setSelection(0)
                        neonsAdapter.callback.onNeonStyleSelected("fonts")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    (context as EditorScreen).finishNeonSelection()

                    neonView.callback!!.clickDown(neonView)
                    gestureState = STATE_DRAG
                    scaleDetector = ScaleGestureDetector(context, ScaleListener())
                    dragOffsetX = neonView.x - event.rawX
                    dragOffsetY = neonView.y - event.rawY

                    if (firstTouch) {
                        neonView.callback!!.clickDown(neonView)
                        (context as EditorScreen).editingMode = false
                        neonView.setControlItemsHidden(true)
                        firstTouch = false
                        (context as EditorScreen).openAdjustmentView(null)
                    } else {
                        Log.e("error", "nothing")
                    }

                    // On the first touch the block above has just set editingMode to false, so
                    // this runs only on later touches made while the host is in editing mode.
                    if ((context as EditorScreen).editingMode) {
                        neonView.setControlItemsHidden(false, context, true)
                    }
                }

                Log.e("textTouch", "ACTION_DOWN: ")
            }
            MotionEvent.ACTION_MOVE -> {
                // Marks the gesture as moved without checking distance; setEditTextPosition later
                // drops a zero-length move.
                positionChanged[0] = true
                if (context is EditorScreen) {
                    setTooltipVisibility(View.GONE)
                }

                if (context is Editor_Activity) {
                    setTooltipVisibility(View.GONE)
                }

                neonView.setControlItemsHidden(false, context, true)

                // Duration 0 applies the new x and y at once, so the view tracks the finger with
                // no visible animation.
                if (draggable && gestureState == STATE_DRAG) {
                    neonView.animate()
                            .x(event.rawX + dragOffsetX)
                            .y(event.rawY + dragOffsetY)
                            .setDuration(0)
                            .start()

                }
                Log.e("textTouch", "ACTION_MOVE")
            }

            MotionEvent.ACTION_UP -> {

                // Scrolling is turned back on even when interaction is locked. While locked, no
                // step is committed and positionChanged stays set, because ACTION_DOWN does not
                // clear it for this host type.
                if (context is EditorScreen) {

                    (context as EditorScreen).getScrollView().setScrollingEnabled(true)
                    Log.e("textTouch", "ACTION_UP: $doubleTapped")
                    if (!(context as EditorScreen).interactionLocked) {
                        if (positionChanged[0]) {
                            // The end point comes from the host's selectedView, and the !! throws
                            // if none is selected; the step itself moves neonView.
                            endX[0] = (context as EditorScreen).selectedView!!.x
                            endY[0] = (context as EditorScreen).selectedView!!.y
                            setEditTextPosition(endX[0], endY[0], startX[0], startY[0], context, neonView)
                            positionChanged[0] = false
                        }
                        if (!(context as EditorScreen).editingMode) {
                            Log.e("texttooltip", "not in editing mode")
                            (context as EditorScreen).setCurrentView(neonView)
                            (context as EditorScreen).onNeonTapped()
                            neonView.setControlItemsHidden(false, context, false)
                        } else {
                            Log.e("texttooltip", "in editing mode")
                            (context as EditorScreen).setCurrentView(neonView)
                        }


                    }

                } else {
                    // Both modes commit a pending move before the neon is made current; only
                    // outside editing mode does onNeonTapped run and the controls get shown.
                    if (!(context as Editor_Activity).editingMode) {
                        Log.e("texttooltip", "not in editing mode")
                        if (positionChanged[0]) {
                            endX[0] = (context as Editor_Activity).selectedView!!.x
                            endY[0] = (context as Editor_Activity).selectedView!!.y
                            setEditTextPosition(endX[0], endY[0], startX[0], startY[0], context, neonView)
                            positionChanged[0] = false
                        }

                        (context as Editor_Activity).setCurrentView(neonView)

                        (context as Editor_Activity).onNeonTapped()

                        neonView.setControlItemsHidden(false, context, false)

                    } else {
                        (context as Editor_Activity).setCurrentView(neonView)

                        if (positionChanged[0]) {
                            endX[0] = (context as Editor_Activity).selectedView!!.x
                            endY[0] = (context as Editor_Activity).selectedView!!.y
                            setEditTextPosition(endX[0], endY[0], startX[0], startY[0], context, neonView)
                            positionChanged[0] = false
                        }

                        (context as Editor_Activity).setCurrentView(neonView)
                    }
                }


            }
            // A second finger switches to scale mode and commits any one-finger drag so far as its
            // own undo step. The start point is not reset, so a later commit in the same gesture
            // is measured from the original ACTION_DOWN position.
            MotionEvent.ACTION_POINTER_DOWN -> {
                gestureState = STATE_SCALE

                if (context is EditorScreen) {

                    (context as EditorScreen).getScrollView().setScrollingEnabled(true)
                    Log.e("textTouch", "ACTION_UP: $doubleTapped")
                    if (!(context as EditorScreen).interactionLocked) {
                        if (positionChanged[0]) {
                            endX[0] = (context as EditorScreen).selectedView!!.x
                            endY[0] = (context as EditorScreen).selectedView!!.y
                            setEditTextPosition(endX[0], endY[0], startX[0], startY[0], context, neonView)
                            positionChanged[0] = false
                        }
                        if (!(context as EditorScreen).editingMode) {
                            Log.e("texttooltip", "not in editing mode")
                            (context as EditorScreen).setCurrentView(neonView)
                        } else {
                            Log.e("texttooltip", "in editing mode")
                            if (positionChanged[0]) {
                                endX[0] = (context as EditorScreen).selectedView!!.x
                                endY[0] = (context as EditorScreen).selectedView!!.y
                                setEditTextPosition(endX[0], endY[0], startX[0], startY[0], context, neonView)
                                positionChanged[0] = false
                            }
                            (context as EditorScreen).setCurrentView(neonView)
                        }
                        // The border is set only when the EditorScreen is not locked, while the
                        // Editor_Activity path below sets it every time.
                        neonView.setBackgroundResource(com.renlaria.thumbnail.creatorpro.R.drawable.border)
                    }

                } else {
                    if (!(context as Editor_Activity).editingMode) {
                        Log.e("texttooltip", "not in editing mode")
                        (context as Editor_Activity).setCurrentView(neonView)
                        if (positionChanged[0]) {
                            endX[0] = (context as Editor_Activity).selectedView!!.x
                            endY[0] = (context as Editor_Activity).selectedView!!.y
                            setEditTextPosition(endX[0], endY[0], startX[0], startY[0], context, neonView)
                            positionChanged[0] = false
                        }
                    } else {
                        (context as Editor_Activity).setCurrentView(neonView)
                        if (positionChanged[0]) {
                            endX[0] = (context as Editor_Activity).selectedView!!.x
                            endY[0] = (context as Editor_Activity).selectedView!!.y
                            setEditTextPosition(endX[0], endY[0], startX[0], startY[0], context, neonView)
                            positionChanged[0] = false
                        }
                    }
                    neonView.setBackgroundResource(com.renlaria.thumbnail.creatorpro.R.drawable.border)
                }
            }
            // Only an EditorScreen host is handled. Without a selectedView the neon's own position
            // is used as the end point, and any exception during the commit is silently dropped.
            MotionEvent.ACTION_POINTER_UP -> {

                if (context is EditorScreen) {
                    try {
                        if ((context as EditorScreen).selectedView != null) {
                            if (positionChanged[0]) {
                                endX[0] = (context as EditorScreen).selectedView?.x!!
                                endY[0] = (context as EditorScreen).selectedView?.y!!
                                setEditTextPosition(endX[0], endY[0], startX[0], startY[0], context, neonView)
                                positionChanged[0] = false
                            }
                        } else {
                            if (positionChanged[0]) {
                                endX[0] = neonView.x
                                endY[0] = neonView.y
                                setEditTextPosition(endX[0], endY[0], startX[0], startY[0], context, neonView)
                                positionChanged[0] = false
                            }
                        }

                    } catch (e: Exception) {

                    }

                }

            }
            else -> return false
        }

        // Returning true for the handled actions keeps the rest of the gesture coming to this
        // listener.
        return true
    }

    /**
     * An inner class, so it can read and change the listener's gestureState, textSize and
     * draggable.
     */
    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            gestureState = STATE_SCALE
            return true
        }

        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            Log.e("scale", "Before: " + scaleGestureDetector.scaleFactor)
            // For example, 100 × 1.5 gives 150 and stays; 250 × 1.5 gives 375, clamped to 299; 60
            // × 0.5 gives 30, raised to 49.
            textSize *= scaleGestureDetector.scaleFactor
            textSize = (Math.max(49f, Math.min(textSize, 299f)))
            Log.e("scale", "After: $textSize")
            if (gestureState == STATE_SCALE && draggable) {
                // After the clamp to 49..299 these strict bounds drop values up to 50, so a size
                // clamped to 49 never enters this branch.
                if (textSize > 50f && textSize < 300f) {
                    // The scaled size is computed but not applied to any view
                    val isEditorScreen = context is EditorScreen
                }
            }
            return true
        }

        /**
         * gestureState is not reset here; it stays in scale mode until the next ACTION_DOWN.
         */
        override fun onScaleEnd(detector: ScaleGestureDetector) {}
    }
}
