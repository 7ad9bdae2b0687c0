/*
 * Keeps one keyboard layer's state: the layout resource for each view ID, the keyboards built from
 * those resources, and links to the states reached by the mode, shift and default transitions.
 * Subclasses define shift, modifier and suggestion handling and return the next state or null.
 * getNewKeyboard builds keyboards and caches them per view ID. getKeyboard reuses that cache until
 * the orientation it is given changes.
 */
package sh.douglas.android.justtypeit.state;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.inputmethod.EditorInfo;

import java.util.List;

import sh.douglas.justtypeit.os.android.CustomKeyboard;
import sh.douglas.justtypeit.ui.android.view.CustomKeyboardView;
import sh.douglas.justtypeit.ui.android.view.Suggestion;

/**
 * Class which represents a keyboard state and keeps track of all state
 * relevant to operations for this keyboard including modes, maps, etc.
 */
public abstract class KeyboardState {

    /**
     * Building a keyboard for this view ID also replaces mainKeyboard, so the two always refer to
     * the same layout.
     */
    private int mainKeyboardViewID;
    private KeyboardState modeKeyState;
    private KeyboardState shiftState;
    private KeyboardState defaultState;
    private SparseArray<KeyboardState> modeKeyMapState
            = new SparseArray<KeyboardState>();

    /**
     * Layout resource per view ID; an ID never registered reads back as 0, the SparseIntArray
     * default.
     */
    private SparseIntArray keyboardMap = new SparseIntArray();
    private SparseArray<CustomKeyboard> keyboardCacheMap
            = new SparseArray<CustomKeyboard>();

    private CustomKeyboard mainKeyboard;
    private Context cxt;
    private int rowHeight;
    private int extraRowHeight;

    /**
     * Orientation of the cached keyboards; it starts as portrait, so the first landscape request
     * clears the cache.
     */
    private boolean portrait = true;

    public KeyboardState(final Context cxt,
                         final int mainKeyboardViewID,
                         final int keyboardLayout,
                         final int rowHeight,
                         final int extraRowHeight) {
        this.cxt = cxt;
        this.mainKeyboardViewID = mainKeyboardViewID;
        this.rowHeight = rowHeight;
        this.extraRowHeight = extraRowHeight;
        addKeyboardResource(mainKeyboardViewID, keyboardLayout);
    }

    public void addKeyboardResource(final int viewID, final int keyboardResource) {
        keyboardMap.put(viewID, keyboardResource);
    }

    public KeyboardState getModeKeyState() {
        return modeKeyState;
    }

    public KeyboardState setModeKeyState(final KeyboardState modeKeyState) {
        this.modeKeyState = modeKeyState;
        return this;
    }

    public KeyboardState getShiftState() {
        return shiftState;
    }

    public KeyboardState setShiftState(final KeyboardState shiftState) {
        this.shiftState = shiftState;
        return this;
    }

    public KeyboardState getDefaultState() {
        return defaultState;
    }

    public KeyboardState setDefaultState(final KeyboardState defaultState) {
        this.defaultState = defaultState;
        return this;
    }

    /**
     * SparseArray.put unboxes the Integer key, so a null inputType throws NullPointerException.
     */
    public KeyboardState putStateInModeMap(final Integer inputType,
                                           final KeyboardState keyboardState) {
        modeKeyMapState.put(inputType, keyboardState);
        return this;
    }

    public KeyboardState getStateInModeMap(final Integer inputType) {
        return modeKeyMapState.get(inputType);
    }

    /**
     * Rebuilds the mode state's main keyboard with capslock and shift off, then picks the target.
     * A null inputType, or one with no entry in the mode map, yields modeKeyState; a mapped
     * inputType yields its own entry.
     */
    public KeyboardState handleModeKey(final Integer inputType) {
        getModeKeyState().getNewKeyboard(mainKeyboardViewID).setCapslock(false);
        getModeKeyState().getNewKeyboard(mainKeyboardViewID).setShifted(false);
        return (inputType == null)
                ? getModeKeyState()
                : (getStateInModeMap(inputType) != null)
                ? getStateInModeMap(inputType) : getModeKeyState();
    }

    /**
     * Always constructs a new keyboard, even when one is cached, and overwrites the cache entry;
     * getKeyboard is the path that reuses.
     */
    public CustomKeyboard getNewKeyboard(final int viewID) {
        CustomKeyboard customKeyboard = new CustomKeyboard
                (cxt, keyboardMap.get(viewID), rowHeight, extraRowHeight);
        keyboardCacheMap.put(viewID, customKeyboard);
        if (viewID == mainKeyboardViewID) {
            mainKeyboard = customKeyboard;
        }
        return customKeyboard;
    }

    /**
     * Example: keyboards were cached for portrait and this call passes false, so the cache is
     * emptied, portrait becomes false and a fresh keyboard is built for viewID.
     */
    public CustomKeyboard getKeyboard(final int viewID, final boolean portrait) {
        if (this.portrait != portrait) {
            keyboardCacheMap.clear();
        }
        this.portrait = portrait;
        return (keyboardCacheMap.get(viewID) != null)
                ? keyboardCacheMap.get(viewID) :
                getNewKeyboard(viewID);
    }

    /**
     * Builds the main keyboard only on first use; unlike getKeyboard it does not check
     * orientation.
     */
    public CustomKeyboard getMainKeyboard() {
        return (mainKeyboard != null)
                ? mainKeyboard : getNewKeyboard(mainKeyboardViewID);
    }

    public abstract KeyboardState handleShift
            (final CustomKeyboardView customKeyboardView);

    public abstract KeyboardState handleModifier
            (final CustomKeyboardView customKeyboardView,
             final int keyCode,
             final SparseArray<KeyboardState> modMap);

    public abstract KeyboardState updateShiftKeyState
            (final CustomKeyboardView customKeyboardView,
             final EditorInfo currentInputEditorInfo);

    public abstract List<Suggestion> getSuggestions();
}
