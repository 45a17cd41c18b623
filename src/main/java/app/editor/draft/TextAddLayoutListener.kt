/*
 * Runs once, on the new text box's first global layout, and sets up the box in one pass. It styles
 * and sizes the text and stores the target width and the two tag values as view tags. It makes the
 * box the screen's current view with a fresh id and appends matching text and shadow records to
 * the screen's lists. It then binds a TextTouchHandler, centres the box, picks an input type by
 * whether the text has a line separator and posts a one-time preference write.
 */
package app.editor.draft

import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import com.renlaria.thumbnail.maker.Models.ShadowPropertiesClass
import com.renlaria.thumbnail.maker.Models.TextPropertiesModel
import app.common.TextTouchHandler
import kotlin.jvm.internal.Ref

/**
 * Finishes a newly added text box after its first layout. It applies style and size, registers its
 * property records and touch handling, and centers it within the target width and height.
 */
class TextAddLayoutListener(
    private val editText: EditText,
    private val textValue: Ref.ObjectRef<String>,
    private val typeface: Typeface,
    private val targetHeight: Int,
    private val targetWidth: Int,
    private val fontSize: Float,
    private val tag2Value: Float,
    private val tag3Value: Float,
    private val gravity: Int,
    private val alignment: Int,
    private val rotation: Float,
    private val screen: EditorScreen,
    private val initialText: String,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removed first so the layouts that the changes below trigger do not run this setup again.
        editText.viewTreeObserver.removeOnGlobalLayoutListener(this)

        editText.setText(" ${textValue.element} ")
        editText.setTypeface(typeface)

        // These sizes come from the first layout, before the new text, size and padding apply, and
        // they are only logged.
        val currentH  = editText.height.toFloat()
        val currentW  = editText.width.toFloat()
        val targetH   = targetHeight.toFloat()
        val targetW   = targetWidth.toFloat()

        RelativeLayout.LayoutParams(targetWidth, RelativeLayout.LayoutParams.WRAP_CONTENT)

        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        editText.layoutParams = layoutParams

        // fontSize is taken as raw pixels, with no scaling for display density or the user's font
        // setting.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)

        editText.setPadding(20, 20, 20, 20)

        Log.e("TextAdded", "TextAdded")
        Log.e("textSizeTemplate", "curH= $currentH, curW=$currentW, targetH=$targetH, targetW=$targetW, fontSizeTarget=$fontSize")

        // Tags hold strings made from floats, so a target width of 600 is stored as "600.0".
        editText.setTag(R.integer.tag1, "$targetW")
        editText.setTag(R.integer.tag2, "$tag2Value")
        editText.setTag(R.integer.tag3, "$tag3Value")
        editText.gravity = gravity
        editText.textAlignment = alignment
        editText.rotation = rotation

        Log.e("textResizedFirst", "${editText.x}, ${editText.y}")

        // Set before the id and the records below, which read the box back through
        // screen.currentEditText.
        screen.currentEditText = editText

        val touchHandler = TextTouchHandler(
            screen,
            editText,
            screen,
            App.preferenceSingleton,
        )

        // Assign explicit stable ids before write to TextPropertiesModel/ShadowPropertiesClass,
        // then bind touch handling.
        screen.currentEditText!!.id = View.generateViewId()

        // id and uid below are the same generated value, which links the text record and the
        // shadow record to this box.
        val id = screen.currentEditText!!.id

        val textPropertiesModel = TextPropertiesModel(initialText, id, 1)

        screen.textPropertiesModel = textPropertiesModel

        // Each added box appends one entry to each list; nothing here removes earlier ones.
        screen.textPropertiesList.add(textPropertiesModel)

        val uid = screen.currentEditText!!.id

        val color = screen.getResources().getColor(R.color.md_black_1000)

        val shadowPropertiesClass = ShadowPropertiesClass(uid, false, 0.0f, 0.0f, 1, color, 255.0f)

        screen.shadowProperties = shadowPropertiesClass

        screen.shadowPropertiesList.add(shadowPropertiesClass)

        // editText and currentEditText are the same view here, so both calls set one listener.
        editText.setOnTouchListener(touchHandler)
        screen.currentEditText!!.setOnTouchListener(touchHandler)

        touchHandler.touchCallback = screen

        screen.setCurrentView(screen.currentEditText)
        screen.currentEditText!!.layoutParams = layoutParams

        // Shifts right by half the unused width to center the box. E.g. target 600 and width 400
        // move x by 100. Integer division drops an odd half pixel. The box is measured with its
        // text, and centred the same way down the target height.
        editText.measure(View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED)
        val setX = (targetWidth - editText.measuredWidth) / 2
        screen.currentEditText!!.x = screen.currentEditText!!.x + setX
        // Height is unbounded, so text taller than the target shifts up: measured 400 in a 300
        // target moves y by -50.
        screen.currentEditText!!.y = screen.currentEditText!!.y + (targetHeight - editText.measuredHeight) / 2

        val lineSeparator = System.getProperty("line.separator")!!
        // Text containing the system line separator gets one input type, and all other text gets
        // another.
        if (textValue.element.contains(lineSeparator)) {
            Log.e("Contains", "Multi Line")
            screen.currentEditText!!.inputType = 917681
        } else {
            Log.e("Contains", "1 Line")
            screen.currentEditText!!.inputType = 917553
        }
        screen.currentEditText!!.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION or EditorInfo.IME_ACTION_DONE
        screen.currentEditText!!.textAlignment = alignment

        // Stores IS_DOUBLE_TAPPED once, after this listener returns.
        screen.currentEditText!!.post {
            val prefs = App.preferenceSingleton
            var doubleTapped = false
            // Without an initialized preference store nothing is read or written. Otherwise the
            // flag changes from false to true once, and later runs only read it.
            if (prefs.initialized) {
                doubleTapped = prefs.preferences.getBoolean("IS_DOUBLE_TAPPED", false)
            }
            if (!doubleTapped) {
                if (prefs.initialized) {
                    prefs.preferences.edit().putBoolean("IS_DOUBLE_TAPPED", true).apply()
                }
            }
        }
    }

}
