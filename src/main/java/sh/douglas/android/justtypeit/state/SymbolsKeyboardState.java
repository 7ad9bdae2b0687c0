/*
 * Shift and modifier handling for the symbols layer. Unlike the letter layers, it moves to a
 * separate shift state and has no capslock. It keeps its own suggestion list, which stays empty
 * until setSuggestions is called.
 */
package sh.douglas.android.justtypeit.state;

import android.content.Context;
import android.util.SparseArray;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.List;

import sh.douglas.justtypeit.ui.android.view.CustomKeyboardView;
import sh.douglas.justtypeit.ui.android.view.Suggestion;

/**
 * Symbols keyboard extension class
 */
public class SymbolsKeyboardState extends KeyboardState {
    /**
     * Per-instance list, unlike the static list used by the other states.
     */
    private List<Suggestion> suggestions = new ArrayList<Suggestion>();

    public SymbolsKeyboardState(final Context cxt,
                                final int mainKeyboardViewID,
                                final int keyboardLayout,
                                final int rowHeight,
                                final int extraRowHeight) {
        super(cxt, mainKeyboardViewID, keyboardLayout, rowHeight, extraRowHeight);
    }

    @Override
    public KeyboardState handleShift(final CustomKeyboardView customKeyboardView) {
        // Toggles shift, copies the result onto the shift state's main keyboard and returns the
        // shift state.
        customKeyboardView.setShifted(!customKeyboardView.isShifted());
        getShiftState().getMainKeyboard().setShifted(customKeyboardView.isShifted());
        return getShiftState();
    }

    @Override
    public KeyboardState handleModifier(final CustomKeyboardView customKeyboardView,
                                        final int keyCode,
                                        final SparseArray<KeyboardState> modMap) {
        // Only the shift flag is carried over to the target state, because this layer tracks no
        // capslock.
        modMap.get(keyCode).getMainKeyboard().setShifted(customKeyboardView.isShifted());
        return modMap.get(keyCode);
    }

    @Override
    public KeyboardState updateShiftKeyState
            (final CustomKeyboardView customKeyboardView,
             final EditorInfo currentInputEditorInfo) {
        // Shift is never adjusted by the editor here, and null is returned.
        return null;
    }

    public void setSuggestions(final List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    public List<Suggestion> getSuggestions() {
        return suggestions;
    }

    @Override
    public KeyboardState handleModeKey(final Integer inputType) {
        return (inputType == null)
                ? getModeKeyState()
                : (getStateInModeMap(inputType) != null)
                ? getStateInModeMap(inputType) : getModeKeyState();
    }
}
