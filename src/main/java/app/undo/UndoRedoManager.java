/*
 * Keeps editor history as two stacks of UndoAction. undo pops and runs the top undo action with
 * the undoing flag set, and that action is expected to register its inverse, which register then
 * pushes onto the redo stack; redo mirrors this onto the undo stack. A register outside undo or
 * redo is a new edit: it goes onto the undo stack and empties the redo stack. After each register
 * the undo, redo and reset buttons of the editor screen passed as context are synced with the
 * stacks, so the context must be an EditorScreen or an Editor_Activity.
 */
package app.undo;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.Log;
import android.widget.ImageView;

import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen;
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity;
import com.renlaria.thumbnail.maker.R;

import java.util.Stack;

public class UndoRedoManager
{
    public Context context;
    public Stack<UndoAction> undoStack = new Stack<UndoAction>();
    public Stack<UndoAction> redoStack = new Stack<UndoAction>();

    /**
     * Set by undo and redo and cleared by the next register call, so they tell register which
     * stack an action belongs on.
     */
    public Boolean undoing = false;
    public Boolean redoing = false;
    /**
     * Mirror whether each stack is non-empty, but only as of the last updateFlags call.
     */
    public Boolean canUndo = false;
    public Boolean canRedo = false;
    public String tag = "UndoRedoManager";

    public UndoRedoManager(Context mContext) {
        this.context = mContext;
    }

    public void updateFlags() {
        this.canUndo = this.undoStack.empty() ? false : true;
        this.canRedo = this.redoStack.empty() ? false : true;
    }

    public void undo() {
        Log.d(tag,"undoPerformed");
        // Runs before the pop, so canUndo and canRedo describe the stacks as they were until
        // register refreshes them.
        this.updateFlags();
        // Set before execute so the inverse action the undone step registers lands on the redo
        // stack; it stays set until that register call.
        this.undoing = true;
                if (this.undoStack.size()!=0){
                    Log.d(tag,"undoPerformedA"+undoStack.size());
                    // Example: undo stack [A, B]: B is popped and run, it registers B', and B'
                    // ends up on the redo stack.
                    this.undoStack.pop().execute();
                }
                else {
                    Log.d(tag,"undoPerformedB");
                    // With nothing to undo, both flags are cleared so the next register counts as
                    // a new edit.
                    this.undoing = this.redoing = false;
                }
    }

    public void redo() {
        Log.d(tag,"redoPerformed");

        this.updateFlags();
        // Set before execute so the action registered by the redone step goes back onto the undo
        // stack.
        this.redoing = true;


                if (this.redoStack.size()!=0){
                    Log.d(tag,"redoPerformedA"+redoStack.size());
                    this.redoStack.pop().execute();
                }
                else {
                    // With nothing to redo, both flags are cleared so the next register counts as
                    // a new edit.
                    this.undoing = this.redoing = false;
                    Log.d(tag,"redoPerformedB");
                }
    }

    public void register(UndoAction action) {
        Log.d(tag,"registeredEventCalled");
        // an action registered while undoing is the inverse one, kept for redo
        if (this.undoing) {
            this.redoStack.push(action);
            Log.d(tag,"redoPush");

            this.undoing = this.redoing = false;
        }
        else if (this.redoing) {
            this.undoStack.push(action);
            Log.d(tag,"undoPushed");

            this.undoing = this.redoing = false;
        }
        else {
            this.undoStack.push(action);
            Log.d(tag,"else undoPushed");
            // A new edit invalidates redo history, e.g. undo stack [A], redo stack [B']:
            // registering C gives undo [A, C] and an empty redo stack.
            this.redoStack.clear();
            this.undoing = this.redoing = false;
        }
        // Refreshed after the push so the button states below match the stacks.
        this.updateFlags();

        // Undo and redo buttons are selected when their stacks have entries; the reset button is
        // selected, enabled and clickable when either of them is.
        if (context instanceof EditorScreen){
            ((EditorScreen) context).findCachedViewById(R.id.undoButton).setSelected(((EditorScreen) context).undoManager.canUndo);
            ((EditorScreen) context).findCachedViewById(R.id.redoButton).setSelected(((EditorScreen) context).undoManager.canRedo);
            ((EditorScreen) context).findCachedViewById(R.id.reset_eveyThing).setSelected(((EditorScreen) context).findCachedViewById(R.id.undoButton).isSelected() || ((EditorScreen) context).findCachedViewById(R.id.redoButton).isSelected());
            ((EditorScreen) context).findCachedViewById(R.id.reset_eveyThing).setEnabled(((EditorScreen) context).findCachedViewById(R.id.undoButton).isEnabled() || ((EditorScreen) context).findCachedViewById(R.id.redoButton).isEnabled());
            ((EditorScreen) context).findCachedViewById(R.id.reset_eveyThing).setClickable(((EditorScreen) context).findCachedViewById(R.id.undoButton).isClickable() || ((EditorScreen) context).findCachedViewById(R.id.redoButton).isClickable());
            // While undo is available the reset button is tinted and enabled regardless of the OR
            // above.
            if (((EditorScreen) context).findCachedViewById(R.id.undoButton).isSelected()){
                Log.e("resetenable","resetenable");
                ((ImageView) ((EditorScreen) context).findCachedViewById(R.id.reset_eveyThing)).setColorFilter(((EditorScreen) context).getResources().getColor(com.renlaria.thumbnail.creatorpro.R.color.md_white_1000), PorterDuff.Mode.MULTIPLY);
                ((EditorScreen) context).findCachedViewById(R.id.reset_eveyThing).setEnabled(true);
            }
        }
        else {
            ((Editor_Activity)context).findCachedViewById(R.id.undoButton).setSelected(((Editor_Activity)context).undoManager.canUndo);
            ((Editor_Activity)context).findCachedViewById(R.id.redoButton).setSelected(((Editor_Activity)context).undoManager.canRedo);
            ((Editor_Activity)context).findCachedViewById(R.id.reset_eveyThing).setSelected(((Editor_Activity)context).findCachedViewById(R.id.undoButton).isSelected() || ((Editor_Activity)context).findCachedViewById(R.id.redoButton).isSelected());
            ((Editor_Activity)context).findCachedViewById(R.id.reset_eveyThing).setEnabled(((Editor_Activity)context).findCachedViewById(R.id.undoButton).isEnabled() || ((Editor_Activity)context).findCachedViewById(R.id.redoButton).isEnabled());
            ((Editor_Activity)context).findCachedViewById(R.id.reset_eveyThing).setClickable(((Editor_Activity)context).findCachedViewById(R.id.undoButton).isClickable() || ((Editor_Activity)context).findCachedViewById(R.id.redoButton).isClickable());
            // Same sync for Editor_Activity; any other context type fails here with
            // ClassCastException.
            if (((Editor_Activity)context).findCachedViewById(R.id.undoButton).isSelected()){
                Log.e("resetenable","resetenable");
                ((ImageView) ((Editor_Activity)context).findCachedViewById(R.id.reset_eveyThing)).setColorFilter(((Editor_Activity)context).getResources().getColor(com.renlaria.thumbnail.creatorpro.R.color.md_white_1000), PorterDuff.Mode.MULTIPLY);
                ((Editor_Activity)context).findCachedViewById(R.id.reset_eveyThing).setEnabled(true);
            }
        }

    }

    // the callers' names for register and the undoing/redoing flags
    public void addAction(UndoAction action) {
        register(action);
    }

    public boolean isUndoPerformed() {
        // True only between an undo call that found an action and the register call that follows
        // it.
        return undoing;
    }

    public boolean isRedoPerformed() {
        // True only between a redo call that found an action and the register call that follows
        // it.
        return redoing;
    }
}
