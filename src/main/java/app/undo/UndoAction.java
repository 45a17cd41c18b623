/*
 * One reversible step; execute performs it.
 */
package app.undo;

public interface UndoAction {
    void execute();
}
