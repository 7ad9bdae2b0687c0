/*
 * Shift, modifier and suggestion handling for the plain layer. It uses the same three-step shift
 * cycle as the modifier layer. Every modifier key switches to the state mapped for it and carries
 * the case flags across.
 */
package sh.douglas.android.justtypeit.state;

import android.content.Context;
import android.util.SparseArray;
import android.view.inputmethod.EditorInfo;

import java.util.List;

import sh.douglas.justtypeit.ui.android.view.CustomKeyboardView;
import sh.douglas.justtypeit.ui.android.view.Suggestion;

/**
 * Standard keyboard extension class
 */
public class StandardKeyboardState extends KeyboardState {
    public StandardKeyboardState(final Context cxt,
                                 final int mainKeyboardViewID,
                                 final int keyboardLayout,
                                 final int rowHeight,
                                 final int extraRowHeight) {
        super(cxt, mainKeyboardViewID, keyboardLayout, rowHeight, extraRowHeight);
    }

    @Override
    public KeyboardState handleShift(final CustomKeyboardView customKeyboardView) {
        // Example: one press shifts, a second press with shift still on sets capslock, and a third
        // press clears both.
        if (!customKeyboardView.isShifted()) {
            customKeyboardView.setShifted(true);
        } else if (customKeyboardView.isShifted() && !getMainKeyboard().isCapslock()) {
            customKeyboardView.setShifted(true);
            getMainKeyboard().setCapslock(true);
        } else if (customKeyboardView.isShifted() && getMainKeyboard().isCapslock()) {
            customKeyboardView.setShifted(false);
            getMainKeyboard().setCapslock(false);
        }
        return null;
    }

    @Override
    public KeyboardState handleModifier(final CustomKeyboardView customKeyboardView,
                                        final int keyCode,
                                        final SparseArray<KeyboardState> modMap) {
        // Shift comes from the view and capslock from this state's main keyboard, and both are
        // copied onto the target's main keyboard before the switch.
        modMap.get(keyCode).getMainKeyboard()
                .setShifted(customKeyboardView.isShifted());
        modMap.get(keyCode).getMainKeyboard()
                .setCapslock(getMainKeyboard().isCapslock());
        return modMap.get(keyCode);
    }

    @Override
    public KeyboardState updateShiftKeyState
            (final CustomKeyboardView customKeyboardView,
             final EditorInfo currentInputEditorInfo) {

        // Keeps shift on only while capslock is on, and stays in this state by returning null.
        customKeyboardView.setShifted(getMainKeyboard().isCapslock());
        return null;
    }

    @Override
    public List<Suggestion> getSuggestions() {
        return SuggestionsWithModifiers.getSuggestions();
    }
}
