/*
 * Shift, modifier and suggestion handling for a layer reached through a modifier key. Every
 * transition out of it copies the current shift and capslock flags onto the next state's main
 * keyboard, so case survives the switch. Its suggestions come from the shared
 * SuggestionsWithModifiers list.
 */
package sh.douglas.android.justtypeit.state;

import android.content.Context;
import android.util.SparseArray;
import android.view.inputmethod.EditorInfo;

import java.util.List;

import sh.douglas.justtypeit.ui.android.view.CustomKeyboardView;
import sh.douglas.justtypeit.ui.android.view.Suggestion;

/**
 * Modifier keyboard extension class
 */
public class ModifierKeyboardState extends KeyboardState {
    public ModifierKeyboardState(final Context cxt,
                                 final int mainKeyboardViewID,
                                 final int keyboardLayout,
                                 final int rowHeight,
                                 final int extraRowHeight) {
        super(cxt, mainKeyboardViewID, keyboardLayout, rowHeight, extraRowHeight);
    }

    @Override
    public KeyboardState handleShift(final CustomKeyboardView customKeyboardView) {
        // Shift cycles through three steps: off goes to shifted, shifted without capslock goes to
        // capslock, and shifted with capslock turns both off. The view holds the shift flag and
        // this state's main keyboard holds capslock.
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
        KeyboardState newState;

        // Pressing the modifier that leads to this very state toggles back to the default state.
        // Any other key code switches to the state mapped for it.
        if (modMap.get(keyCode) == this) {
            getDefaultState().getMainKeyboard()
                    .setShifted(customKeyboardView.isShifted());
            getDefaultState().getMainKeyboard()
                    .setCapslock(getMainKeyboard().isCapslock());
            newState = getDefaultState();
        } else {
            modMap.get(keyCode).getMainKeyboard()
                    .setShifted(customKeyboardView.isShifted());
            modMap.get(keyCode).getMainKeyboard()
                    .setCapslock(getMainKeyboard().isCapslock());
            newState = modMap.get(keyCode);
        }
        return newState;
    }

    @Override
    public KeyboardState updateShiftKeyState
            (final CustomKeyboardView customKeyboardView,
             final EditorInfo currentInputEditorInfo) {

        // The view's shift is set to the capslock flag, so a single shift without capslock is
        // dropped. The default keyboard gets the same values, and the default state is returned.
        customKeyboardView.setShifted(getMainKeyboard().isCapslock());
        getDefaultState().getMainKeyboard()
                .setCapslock(getMainKeyboard().isCapslock());
        getDefaultState().getMainKeyboard()
                .setShifted(getMainKeyboard().isCapslock());
        return getDefaultState();
    }

    @Override
    public List<Suggestion> getSuggestions() {

        return SuggestionsWithModifiers.getSuggestions();
    }
}
