/*
 * Builds the full set of keyboard states for six layouts and wires the transitions between them.
 * Each constant's getInitializedStateMap does the following: it constructs thirteen state objects
 * from XML layout resources at the given row heights, and attaches a bottom row and two extra-row
 * side keys to each. It then gives the two symbol pages the same four-entry suggestion list, links
 * mode, shift and default targets, and files every state in the caller's SparseArray under a fixed
 * negative key. The three mobile constants read m_-prefixed resources. The three tablet constants
 * read t_-prefixed ones, except for the phone page's side keys. getDefaultStateKey returns the key
 * under which every constant stores its letters page.
 */
package sh.douglas.justtypeit.os;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import sh.douglas.android.justtypeit.R;
import sh.douglas.android.justtypeit.state.KeyboardState;
import sh.douglas.android.justtypeit.state.ModifierKeyboardState;
import sh.douglas.android.justtypeit.state.StandardKeyboardState;
import sh.douglas.android.justtypeit.state.SymbolsKeyboardState;
import sh.douglas.justtypeit.ui.android.view.Suggestion;

/**
 * Each constant carries its own body for the one abstract method, so choosing a layout means
 * choosing a constant. The constants keep no fields, and every call builds new state objects
 * rather than reusing earlier ones.
 */
public enum KeyboardType {

  /**
   * Mobile layout whose letters page and nine accent pages load m_qwerty_ XML. Its symbol,
   * shifted-symbol and phone pages load the same m_ resources as the other two mobile constants.
   */
  MOBILE_QWERTY {
    // Fills the caller's map and returns that same instance. Nothing is read from stateMap, so
    // entries under keys not written here survive, while the thirteen keys written at the end get
    // the new objects. For example, a map already holding key 5 keeps it, but an old entry at -8
    // is replaced by this call's symbols page. rowHeight and extraRowHeight reach every
    // constructor unchanged, so all pages of a layout share the same sizing.
    @Override
    public SparseArray<KeyboardState> getInitializedStateMap(Context context,
                                                             SparseArray<KeyboardState> stateMap,
                                                             int rowHeight, int extraRowHeight) {
      // Letters page. All thirteen states receive the same view id R.id.keyboard, so they differ
      // only in the XML loaded for it and in the extra resources registered afterwards.
      KeyboardState standardKeyboardState =
              new StandardKeyboardState(context, R.id.keyboard, R.xml.m_qwerty_keys, rowHeight, extraRowHeight);
      // Each addKeyboardResource call pairs another view id with an XML resource for this state:
      // the bottom row first, then the left and right side keys. The same three view ids are
      // registered on every state in this method.
      standardKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      // The side keys go to extraKeys0 and extraKeys2; this method registers nothing for any other
      // extraKeys id.
      standardKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      standardKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // Created as a SymbolsKeyboardState, which is what lets the casts before setSuggestions
      // succeed. Its m_symbols XML is also used by MOBILE_QWERTZ and MOBILE_AZERTY.
      KeyboardState symbolsKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.m_symbols, rowHeight, extraRowHeight);
      symbolsKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      symbolsKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      symbolsKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // Shifted symbols page, also a SymbolsKeyboardState. It and the page above name each other
      // through setShiftState further down.
      KeyboardState symbolsShiftKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.m_symbols_shift, rowHeight, extraRowHeight);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // First of nine accent pages, each a ModifierKeyboardState loading one arrangement-specific
      // XML with identical row resources. Adding another accent here takes a constructor, the
      // three addKeyboardResource calls, a link line and a stateMap.put under a key this method
      // does not already write.
      KeyboardState acuteKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwerty_acute, rowHeight, extraRowHeight);
      acuteKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      acuteKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      acuteKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState cedillaKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwerty_cedilla, rowHeight, extraRowHeight);
      cedillaKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      cedillaKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      cedillaKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState tildeKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwerty_tilde, rowHeight, extraRowHeight);
      tildeKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      tildeKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      tildeKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState circumflexKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwerty_circumflex, rowHeight, extraRowHeight);
      circumflexKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      circumflexKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      circumflexKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState backtickKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwerty_backtick, rowHeight, extraRowHeight);
      backtickKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      backtickKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      backtickKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState tremaKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwerty_trema, rowHeight, extraRowHeight);
      tremaKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      tremaKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      tremaKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState doubleacuteKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwerty_doubleacute, rowHeight, extraRowHeight);
      doubleacuteKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      doubleacuteKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      doubleacuteKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState macronKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwerty_macron, rowHeight, extraRowHeight);
      macronKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      macronKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      macronKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState breveKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwerty_breve, rowHeight, extraRowHeight);
      breveKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      breveKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      breveKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // Phone page, built as a SymbolsKeyboardState. It loads empty_keys into the bottom-row view
      // instead of m_bottom_row. It gets no suggestion list and none of the mode, shift or default
      // links below, so within this method no other state refers to it; it is reached only through
      // key -99.
      KeyboardState phoneKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.m_phone, rowHeight, extraRowHeight);
      phoneKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.empty_keys);
      phoneKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      phoneKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // Four KEY-type suggestions, added in the order @, .com, : and /. Each passes the same
      // string as first and third argument, with 0 between them.
      List<Suggestion> suggestions = new ArrayList<>();
      Suggestion semail = new Suggestion("@", 0, "@", Suggestion.Type.KEY);
      Suggestion semailurl = new Suggestion(".com", 0, ".com", Suggestion.Type.KEY);
      Suggestion surl0 = new Suggestion(":", 0, ":", Suggestion.Type.KEY);
      Suggestion surl1 = new Suggestion("/", 0, "/", Suggestion.Type.KEY);
      suggestions.add(semail);
      suggestions.add(semailurl);
      suggestions.add(surl0);
      // The single list object built here goes to both symbol pages through the two setSuggestions
      // calls that follow. Both casts hold because both variables were assigned
      // SymbolsKeyboardState instances above. Changing either constructor to another KeyboardState
      // subtype would make the cast throw ClassCastException at run time.
      suggestions.add(surl1);
      ((SymbolsKeyboardState) symbolsKeyboardState).setSuggestions(suggestions);
      ((SymbolsKeyboardState) symbolsShiftKeyboardState).setSuggestions(suggestions);

      // Linking waits until every state exists because the links form cycles. The letters page
      // names the symbols page here, and the symbols pages name the letters page below, so each
      // setter receives an already-built object.
      standardKeyboardState.setModeKeyState(symbolsKeyboardState);

      // The setters return a state, so these calls chain on one object. Shift on the first symbols
      // page leads to the shifted page, while the mode key and the mode-map entries 32 and 16 all
      // lead to the letters page.
      symbolsKeyboardState.setShiftState(symbolsShiftKeyboardState).setModeKeyState(standardKeyboardState)
              .putStateInModeMap(32, standardKeyboardState)
              .putStateInModeMap(16, standardKeyboardState);

      // Mirror of the chain above. Shift on the shifted page returns to the first symbols page,
      // making the two pages a two-way toggle, while mode and keys 32 and 16 again lead to the
      // letters page.
      symbolsShiftKeyboardState.setShiftState(symbolsKeyboardState).setModeKeyState(standardKeyboardState)
              .putStateInModeMap(32, standardKeyboardState)
              .putStateInModeMap(16, standardKeyboardState);

      // Every accent page gets the same pair: its mode key leads to the first symbols page, and
      // its default state is the letters page.
      acuteKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      cedillaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      tildeKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      cedillaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      circumflexKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      backtickKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      tremaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      doubleacuteKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      breveKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      macronKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);

      // The letters page must stay under -7, the value getDefaultStateKey returns. SparseArray.put
      // overwrites any value already stored under the same key.
      stateMap.put(-7, standardKeyboardState);
      stateMap.put(-8, symbolsKeyboardState);
      stateMap.put(-9, symbolsShiftKeyboardState);
      // The accent pages take -10 through -16 and then -18 and -19, in the order acute, cedilla,
      // tilde, circumflex, backtick, trema, double acute, macron, breve.
      stateMap.put(-10, acuteKeyboardState);
      stateMap.put(-11, cedillaKeyboardState);
      stateMap.put(-12, tildeKeyboardState);
      stateMap.put(-13, circumflexKeyboardState);
      stateMap.put(-14, backtickKeyboardState);
      stateMap.put(-15, tremaKeyboardState);
      stateMap.put(-16, doubleacuteKeyboardState);
      stateMap.put(-18, macronKeyboardState);
      stateMap.put(-19, breveKeyboardState);
      // The phone page sits apart from the contiguous keys, under -99.
      stateMap.put(-99, phoneKeyboardState);

      // Returns the argument itself, so a caller may ignore the result or use it inline.
      return stateMap;
    }
  },

  /**
   * Mobile layout identical in shape to MOBILE_QWERTY. Only the letters page and the accent pages
   * switch to m_qwertz_ XML; the symbol pages, bottom row, side keys, phone page, suggestions,
   * links and map keys all match.
   */
  MOBILE_QWERTZ {
    // Writes the same thirteen keys as the other constants, so swapping from one layout to another
    // in a shared map replaces every one of them. Any extra entries the caller added under other
    // keys are left untouched.
    @Override
    public SparseArray<KeyboardState> getInitializedStateMap(Context context,
                                                             SparseArray<KeyboardState> stateMap,
                                                             int rowHeight, int extraRowHeight) {
      // The QWERTZ letters page uses the shared keyboard view id and the same m_bottom_row and
      // side-key resources as the QWERTY constant.
      KeyboardState standardKeyboardState =
              new StandardKeyboardState(context, R.id.keyboard, R.xml.m_qwertz_keys, rowHeight, extraRowHeight);
      standardKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      standardKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      standardKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // Same m_symbols XML as the other mobile constants, so symbol-page changes made in that
      // resource show up in all three.
      KeyboardState symbolsKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.m_symbols, rowHeight, extraRowHeight);
      symbolsKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      symbolsKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      symbolsKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // The shifted symbols page is also shared across mobile constants through m_symbols_shift.
      KeyboardState symbolsShiftKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.m_symbols_shift, rowHeight, extraRowHeight);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // The accent pages are the second place, after the letters page, where this constant's
      // resources differ from MOBILE_QWERTY, each reading an m_qwertz_ file.
      KeyboardState acuteKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwertz_acute, rowHeight, extraRowHeight);
      acuteKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      acuteKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      acuteKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState cedillaKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwertz_cedilla, rowHeight, extraRowHeight);
      cedillaKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      cedillaKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      cedillaKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState tildeKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwertz_tilde, rowHeight, extraRowHeight);
      tildeKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      tildeKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      tildeKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState circumflexKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwertz_circumflex, rowHeight, extraRowHeight);
      circumflexKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      circumflexKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      circumflexKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState backtickKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwertz_backtick, rowHeight, extraRowHeight);
      backtickKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      backtickKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      backtickKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState tremaKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwertz_trema, rowHeight, extraRowHeight);
      tremaKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      tremaKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      tremaKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState doubleacuteKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwertz_doubleacute, rowHeight, extraRowHeight);
      doubleacuteKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      doubleacuteKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      doubleacuteKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState macronKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwertz_macron, rowHeight, extraRowHeight);
      macronKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      macronKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      macronKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState breveKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_qwertz_breve, rowHeight, extraRowHeight);
      breveKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      breveKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      breveKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // The phone page is identical to the one in MOBILE_QWERTY: m_phone, empty_keys in the
      // bottom-row view, and the m_ side keys.
      KeyboardState phoneKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.m_phone, rowHeight, extraRowHeight);
      phoneKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.empty_keys);
      phoneKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      phoneKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // A fresh list with the same four entries is built on every call, so suggestion lists are
      // never shared between constants or between calls.
      List<Suggestion> suggestions = new ArrayList<>();
      Suggestion semail = new Suggestion("@", 0, "@", Suggestion.Type.KEY);
      Suggestion semailurl = new Suggestion(".com", 0, ".com", Suggestion.Type.KEY);
      Suggestion surl0 = new Suggestion(":", 0, ":", Suggestion.Type.KEY);
      Suggestion surl1 = new Suggestion("/", 0, "/", Suggestion.Type.KEY);
      suggestions.add(semail);
      suggestions.add(semailurl);
      suggestions.add(surl0);
      suggestions.add(surl1);
      ((SymbolsKeyboardState) symbolsKeyboardState).setSuggestions(suggestions);
      ((SymbolsKeyboardState) symbolsShiftKeyboardState).setSuggestions(suggestions);

      // With only setModeKeyState applied, the letters page here gets neither a shift target nor
      // mode-map entries from this method.
      standardKeyboardState.setModeKeyState(symbolsKeyboardState);

      // The mode-map keys 32 and 16 appear only on the two symbol pages. Each call puts the
      // letters page under both of them.
      symbolsKeyboardState.setShiftState(symbolsShiftKeyboardState).setModeKeyState(standardKeyboardState)
              .putStateInModeMap(32, standardKeyboardState)
              .putStateInModeMap(16, standardKeyboardState);

      // Completes the shift toggle between the two symbol pages; dropping this line would leave
      // the shifted page with no shift target set here.
      symbolsShiftKeyboardState.setShiftState(symbolsKeyboardState).setModeKeyState(standardKeyboardState)
              .putStateInModeMap(32, standardKeyboardState)
              .putStateInModeMap(16, standardKeyboardState);

      // Default state for every accent page is the letters page and mode is the first symbols
      // page, so an accent page has no direct link to the shifted symbols page.
      acuteKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      cedillaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      tildeKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      cedillaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      circumflexKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      backtickKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      tremaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      doubleacuteKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      breveKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      macronKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);

      // Same key numbering as every other constant, which lets code holding the map look states up
      // without knowing which layout filled it.
      stateMap.put(-7, standardKeyboardState);
      stateMap.put(-8, symbolsKeyboardState);
      stateMap.put(-9, symbolsShiftKeyboardState);
      stateMap.put(-10, acuteKeyboardState);
      stateMap.put(-11, cedillaKeyboardState);
      stateMap.put(-12, tildeKeyboardState);
      stateMap.put(-13, circumflexKeyboardState);
      stateMap.put(-14, backtickKeyboardState);
      stateMap.put(-15, tremaKeyboardState);
      stateMap.put(-16, doubleacuteKeyboardState);
      stateMap.put(-18, macronKeyboardState);
      stateMap.put(-19, breveKeyboardState);
      // The -99 entry is written last; order among these puts does not matter because each key is
      // distinct.
      stateMap.put(-99, phoneKeyboardState);

      // The caller's map, now holding this layout's thirteen states, is returned as is.
      return stateMap;
    }
  },

  /**
   * Mobile AZERTY layout: the letters page and the nine accent pages load m_azerty_ XML, while
   * everything else matches the other two mobile constants.
   */
  MOBILE_AZERTY {
    // Follows the same build, attach, suggest, link and register sequence as the constants above.
    // The only inputs that vary are the letter and accent resource ids.
    @Override
    public SparseArray<KeyboardState> getInitializedStateMap(Context context,
                                                             SparseArray<KeyboardState> stateMap,
                                                             int rowHeight, int extraRowHeight) {
      // The AZERTY letters page, with the same three extra views as every other state in this
      // method.
      KeyboardState standardKeyboardState =
              new StandardKeyboardState(context, R.id.keyboard, R.xml.m_azerty_keys, rowHeight, extraRowHeight);
      standardKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      standardKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      standardKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // m_symbols again; a symbol page carries no arrangement-specific resource in any mobile
      // constant.
      KeyboardState symbolsKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.m_symbols, rowHeight, extraRowHeight);
      symbolsKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      symbolsKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      symbolsKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // Shifted symbols page, reachable from the first symbols page through setShiftState below.
      KeyboardState symbolsShiftKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.m_symbols_shift, rowHeight, extraRowHeight);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // From here through the breve page, only the m_azerty_ XML id changes from one accent page
      // to the next; the three attached resources stay constant.
      KeyboardState acuteKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_azerty_acute, rowHeight, extraRowHeight);
      acuteKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      acuteKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      acuteKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState cedillaKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_azerty_cedilla, rowHeight, extraRowHeight);
      cedillaKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      cedillaKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      cedillaKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState tildeKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_azerty_tilde, rowHeight, extraRowHeight);
      tildeKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      tildeKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      tildeKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState circumflexKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_azerty_circumflex, rowHeight, extraRowHeight);
      circumflexKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      circumflexKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      circumflexKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState backtickKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_azerty_backtick, rowHeight, extraRowHeight);
      backtickKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      backtickKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      backtickKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState tremaKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_azerty_trema, rowHeight, extraRowHeight);
      tremaKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      tremaKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      tremaKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState doubleacuteKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_azerty_doubleacute, rowHeight, extraRowHeight);
      doubleacuteKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      doubleacuteKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      doubleacuteKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState macronKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_azerty_macron, rowHeight, extraRowHeight);
      macronKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      macronKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      macronKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      KeyboardState breveKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.m_azerty_breve, rowHeight, extraRowHeight);
      breveKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.m_bottom_row);
      breveKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      breveKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // The phone page has the same m_phone layout and empty bottom row as the other mobile
      // constants.
      KeyboardState phoneKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.m_phone, rowHeight, extraRowHeight);
      phoneKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.empty_keys);
      phoneKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      phoneKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // Same four KEY entries, @, .com, : and /, in the same insertion order as every constant.
      List<Suggestion> suggestions = new ArrayList<>();
      Suggestion semail = new Suggestion("@", 0, "@", Suggestion.Type.KEY);
      Suggestion semailurl = new Suggestion(".com", 0, ".com", Suggestion.Type.KEY);
      Suggestion surl0 = new Suggestion(":", 0, ":", Suggestion.Type.KEY);
      Suggestion surl1 = new Suggestion("/", 0, "/", Suggestion.Type.KEY);
      suggestions.add(semail);
      suggestions.add(semailurl);
      suggestions.add(surl0);
      // The list is complete before either setSuggestions call, so both symbol pages receive all
      // four entries.
      suggestions.add(surl1);
      ((SymbolsKeyboardState) symbolsKeyboardState).setSuggestions(suggestions);
      ((SymbolsKeyboardState) symbolsShiftKeyboardState).setSuggestions(suggestions);

      // Mode on the letters page leads to the first symbols page, not the shifted one.
      standardKeyboardState.setModeKeyState(symbolsKeyboardState);

      // The first symbols page shifts to the shifted page and returns to letters on mode or on
      // mode-map keys 32 and 16.
      symbolsKeyboardState.setShiftState(symbolsShiftKeyboardState).setModeKeyState(standardKeyboardState)
              .putStateInModeMap(32, standardKeyboardState)
              .putStateInModeMap(16, standardKeyboardState);

      // The shifted page shifts back to the first symbols page and returns to letters the same
      // way.
      symbolsShiftKeyboardState.setShiftState(symbolsKeyboardState).setModeKeyState(standardKeyboardState)
              .putStateInModeMap(32, standardKeyboardState)
              .putStateInModeMap(16, standardKeyboardState);

      // The accent pages here take the same mode and default targets as in every other constant.
      acuteKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      cedillaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      tildeKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      cedillaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      circumflexKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      backtickKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      tremaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      doubleacuteKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      breveKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      macronKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);

      // The thirteen registrations below use the same keys as the other five constants.
      stateMap.put(-7, standardKeyboardState);
      stateMap.put(-8, symbolsKeyboardState);
      stateMap.put(-9, symbolsShiftKeyboardState);
      stateMap.put(-10, acuteKeyboardState);
      stateMap.put(-11, cedillaKeyboardState);
      stateMap.put(-12, tildeKeyboardState);
      stateMap.put(-13, circumflexKeyboardState);
      stateMap.put(-14, backtickKeyboardState);
      stateMap.put(-15, tremaKeyboardState);
      stateMap.put(-16, doubleacuteKeyboardState);
      stateMap.put(-18, macronKeyboardState);
      stateMap.put(-19, breveKeyboardState);
      // Phone page under -99, as in every constant.
      stateMap.put(-99, phoneKeyboardState);

      // Returns the filled caller-supplied map.
      return stateMap;
    }
  },

  /**
   * First tablet layout. The letters, symbols, shifted symbols, accent pages, bottom row and side
   * keys all come from t_-prefixed XML. The phone page loads t_phone but takes its two side keys
   * from the m_ resources.
   */
  TABLET_QWERTY {
    // Same contract as the mobile overrides. This method writes the same thirteen keys into the
    // caller's map and returns it.
    @Override
    public SparseArray<KeyboardState> getInitializedStateMap(Context context,
                                                             SparseArray<KeyboardState> stateMap,
                                                         int rowHeight, int extraRowHeight) {
      // The tablet letters page carries t_bottom_row and the t_ side keys instead of their m_
      // counterparts.
      KeyboardState standardKeyboardState =
              new StandardKeyboardState(context, R.id.keyboard, R.xml.t_qwerty_keys, rowHeight, extraRowHeight);
      standardKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      standardKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      standardKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      // t_symbols is shared by the three tablet constants, just as m_symbols is shared by the
      // mobile ones.
      KeyboardState symbolsKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.t_symbols, rowHeight, extraRowHeight);
      symbolsKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      symbolsKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      symbolsKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      // Tablet shifted symbols page, built from t_symbols_shift.
      KeyboardState symbolsShiftKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.t_symbols_shift, rowHeight, extraRowHeight);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      // The tablet accent pages read t_qwerty_ XML and attach the t_ bottom row and side keys.
      KeyboardState acuteKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwerty_acute, rowHeight, extraRowHeight);
      acuteKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      acuteKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      acuteKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState cedillaKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwerty_cedilla, rowHeight, extraRowHeight);
      cedillaKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      cedillaKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      cedillaKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState tildeKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwerty_tilde, rowHeight, extraRowHeight);
      tildeKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      tildeKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      tildeKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState circumflexKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwerty_circumflex, rowHeight, extraRowHeight);
      circumflexKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      circumflexKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      circumflexKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState backtickKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwerty_backtick, rowHeight, extraRowHeight);
      backtickKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      backtickKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      backtickKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState tremaKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwerty_trema, rowHeight, extraRowHeight);
      tremaKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      tremaKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      tremaKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState doubleacuteKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwerty_doubleacute, rowHeight, extraRowHeight);
      doubleacuteKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      doubleacuteKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      doubleacuteKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState macronKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwerty_macron, rowHeight, extraRowHeight);
      macronKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      macronKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      macronKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState breveKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwerty_breve, rowHeight, extraRowHeight);
      breveKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      breveKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      breveKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      // Tablet phone page. The layout is t_phone and the bottom-row view gets empty_keys, as on
      // mobile, but the left and right keys below come from m_extra_row_left_key and
      // m_extra_row_right_key rather than the t_ files used by every other tablet page.
      KeyboardState phoneKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.t_phone, rowHeight, extraRowHeight);
      phoneKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.empty_keys);
      phoneKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      phoneKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // The suggestion list is identical to the mobile constants; nothing in it depends on whether
      // the resources are m_ or t_.
      List<Suggestion> suggestions = new ArrayList<>();
      Suggestion semail = new Suggestion("@", 0, "@", Suggestion.Type.KEY);
      Suggestion semailurl = new Suggestion(".com", 0, ".com", Suggestion.Type.KEY);
      Suggestion surl0 = new Suggestion(":", 0, ":", Suggestion.Type.KEY);
      Suggestion surl1 = new Suggestion("/", 0, "/", Suggestion.Type.KEY);
      suggestions.add(semail);
      suggestions.add(semailurl);
      suggestions.add(surl0);
      suggestions.add(surl1);
      ((SymbolsKeyboardState) symbolsKeyboardState).setSuggestions(suggestions);
      ((SymbolsKeyboardState) symbolsShiftKeyboardState).setSuggestions(suggestions);

      // The tablet links follow exactly the same graph as the mobile ones: letters to symbols on
      // mode.
      standardKeyboardState.setModeKeyState(symbolsKeyboardState);

      // The symbols page pairs with the shifted page on shift and leads to letters on mode and on
      // keys 32 and 16.
      symbolsKeyboardState.setShiftState(symbolsShiftKeyboardState).setModeKeyState(standardKeyboardState)
              .putStateInModeMap(32, standardKeyboardState)
              .putStateInModeMap(16, standardKeyboardState);

      // The shifted page returns to the first symbols page on shift and to letters on mode and on
      // keys 32 and 16.
      symbolsShiftKeyboardState.setShiftState(symbolsKeyboardState).setModeKeyState(standardKeyboardState)
              .putStateInModeMap(32, standardKeyboardState)
              .putStateInModeMap(16, standardKeyboardState);

      // Each accent page links mode to symbols and default to letters, the same as on mobile.
      acuteKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      cedillaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      tildeKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      cedillaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      circumflexKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      backtickKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      tremaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      doubleacuteKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      breveKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      macronKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);

      // The tablet states use the same keys as the mobile states, so the key numbering carries no
      // form-factor information.
      stateMap.put(-7, standardKeyboardState);
      stateMap.put(-8, symbolsKeyboardState);
      stateMap.put(-9, symbolsShiftKeyboardState);
      stateMap.put(-10, acuteKeyboardState);
      stateMap.put(-11, cedillaKeyboardState);
      stateMap.put(-12, tildeKeyboardState);
      stateMap.put(-13, circumflexKeyboardState);
      stateMap.put(-14, backtickKeyboardState);
      stateMap.put(-15, tremaKeyboardState);
      stateMap.put(-16, doubleacuteKeyboardState);
      stateMap.put(-18, macronKeyboardState);
      stateMap.put(-19, breveKeyboardState);
      stateMap.put(-99, phoneKeyboardState);

      // Hands back the map passed in.
      return stateMap;
    }
  },

  /**
   * Tablet QWERTZ: identical to TABLET_QWERTY except that the letters page and the nine accent
   * pages load t_qwertz_ XML.
   */
  TABLET_QWERTZ {
    // Each call allocates thirteen new state objects. Repeated calls on one map replace the
    // thirteen entries instead of adding to them.
    @Override
    public SparseArray<KeyboardState> getInitializedStateMap(Context context,
                                                             SparseArray<KeyboardState> stateMap,
                                                             int rowHeight, int extraRowHeight) {
      // Letters page from t_qwertz_keys with the tablet bottom row and side keys.
      KeyboardState standardKeyboardState =
              new StandardKeyboardState(context, R.id.keyboard, R.xml.t_qwertz_keys, rowHeight, extraRowHeight);
      standardKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      standardKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      standardKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      // The first symbols page is shared with the other tablet constants through t_symbols.
      KeyboardState symbolsKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.t_symbols, rowHeight, extraRowHeight);
      symbolsKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      symbolsKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      symbolsKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      // The shifted symbols page comes from t_symbols_shift.
      KeyboardState symbolsShiftKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.t_symbols_shift, rowHeight, extraRowHeight);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      // The accent pages each read a t_qwertz_ file, with t_bottom_row and the t_ side keys
      // attached.
      KeyboardState acuteKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwertz_acute, rowHeight, extraRowHeight);
      acuteKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      acuteKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      acuteKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState cedillaKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwertz_cedilla, rowHeight, extraRowHeight);
      cedillaKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      cedillaKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      cedillaKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState tildeKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwertz_tilde, rowHeight, extraRowHeight);
      tildeKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      tildeKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      tildeKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState circumflexKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwertz_circumflex, rowHeight, extraRowHeight);
      circumflexKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      circumflexKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      circumflexKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState backtickKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwertz_backtick, rowHeight, extraRowHeight);
      backtickKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      backtickKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      backtickKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState tremaKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwertz_trema, rowHeight, extraRowHeight);
      tremaKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      tremaKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      tremaKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState doubleacuteKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwertz_doubleacute, rowHeight, extraRowHeight);
      doubleacuteKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      doubleacuteKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      doubleacuteKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState macronKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwertz_macron, rowHeight, extraRowHeight);
      macronKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      macronKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      macronKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState breveKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_qwertz_breve, rowHeight, extraRowHeight);
      breveKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      breveKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      breveKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      // The phone page matches TABLET_QWERTY: t_phone, empty_keys in the bottom-row view, and the
      // m_ side-key resources.
      KeyboardState phoneKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.t_phone, rowHeight, extraRowHeight);
      phoneKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.empty_keys);
      phoneKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      phoneKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // The same four suggestions as every other constant, built anew on this call.
      List<Suggestion> suggestions = new ArrayList<>();
      Suggestion semail = new Suggestion("@", 0, "@", Suggestion.Type.KEY);
      Suggestion semailurl = new Suggestion(".com", 0, ".com", Suggestion.Type.KEY);
      Suggestion surl0 = new Suggestion(":", 0, ":", Suggestion.Type.KEY);
      Suggestion surl1 = new Suggestion("/", 0, "/", Suggestion.Type.KEY);
      suggestions.add(semail);
      suggestions.add(semailurl);
      suggestions.add(surl0);
      suggestions.add(surl1);
      ((SymbolsKeyboardState) symbolsKeyboardState).setSuggestions(suggestions);
      ((SymbolsKeyboardState) symbolsShiftKeyboardState).setSuggestions(suggestions);

      // Mode from letters leads to the first symbols page.
      standardKeyboardState.setModeKeyState(symbolsKeyboardState);

      // Shift toggles to the shifted page; mode and mode-map keys 32 and 16 go back to letters.
      symbolsKeyboardState.setShiftState(symbolsShiftKeyboardState).setModeKeyState(standardKeyboardState)
              .putStateInModeMap(32, standardKeyboardState)
              .putStateInModeMap(16, standardKeyboardState);

      // Shift on the shifted page returns to the first symbols page; mode and keys 32 and 16 go
      // back to letters.
      symbolsShiftKeyboardState.setShiftState(symbolsKeyboardState).setModeKeyState(standardKeyboardState)
              .putStateInModeMap(32, standardKeyboardState)
              .putStateInModeMap(16, standardKeyboardState);

      // Each accent page's mode leads to symbols and its default is letters.
      acuteKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      cedillaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      tildeKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      cedillaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      circumflexKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      backtickKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      tremaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      doubleacuteKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      breveKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      macronKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);

      // The letters page is registered under -7 so that getDefaultStateKey finds it for this
      // layout too.
      stateMap.put(-7, standardKeyboardState);
      stateMap.put(-8, symbolsKeyboardState);
      stateMap.put(-9, symbolsShiftKeyboardState);
      stateMap.put(-10, acuteKeyboardState);
      stateMap.put(-11, cedillaKeyboardState);
      stateMap.put(-12, tildeKeyboardState);
      stateMap.put(-13, circumflexKeyboardState);
      stateMap.put(-14, backtickKeyboardState);
      stateMap.put(-15, tremaKeyboardState);
      stateMap.put(-16, doubleacuteKeyboardState);
      stateMap.put(-18, macronKeyboardState);
      stateMap.put(-19, breveKeyboardState);
      // The phone page goes under -99.
      stateMap.put(-99, phoneKeyboardState);

      // Returns the same map object that was passed in.
      return stateMap;
    }
  },

  /**
   * Tablet AZERTY: the letters page and the accent pages load t_azerty_ XML, and everything else
   * is shared with the other tablet constants.
   */
  TABLET_AZERTY {
    // Runs the same five steps as every other constant: build the states, attach row resources,
    // set suggestions on the symbol pages, link the states, and register them by key.
    @Override
    public SparseArray<KeyboardState> getInitializedStateMap(Context context,
                                                             SparseArray<KeyboardState> stateMap,
                                                             int rowHeight, int extraRowHeight) {
      // The AZERTY tablet letters page, using the common keyboard view id.
      KeyboardState standardKeyboardState =
              new StandardKeyboardState(context, R.id.keyboard, R.xml.t_azerty_keys, rowHeight, extraRowHeight);
      standardKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      standardKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      standardKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      // t_symbols, shared with the other tablet layouts.
      KeyboardState symbolsKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.t_symbols, rowHeight, extraRowHeight);
      symbolsKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      symbolsKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      symbolsKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      // t_symbols_shift, the shift partner of the page above.
      KeyboardState symbolsShiftKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.t_symbols_shift, rowHeight, extraRowHeight);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      symbolsShiftKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      // Each of the nine accent pages loads a t_azerty_ file with the tablet bottom row and side
      // keys attached.
      KeyboardState acuteKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_azerty_acute, rowHeight, extraRowHeight);
      acuteKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      acuteKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      acuteKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState cedillaKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_azerty_cedilla, rowHeight, extraRowHeight);
      cedillaKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      cedillaKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      cedillaKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState tildeKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_azerty_tilde, rowHeight, extraRowHeight);
      tildeKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      tildeKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      tildeKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState circumflexKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_azerty_circumflex, rowHeight, extraRowHeight);
      circumflexKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      circumflexKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      circumflexKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState backtickKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_azerty_backtick, rowHeight, extraRowHeight);
      backtickKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      backtickKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      backtickKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState tremaKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_azerty_trema, rowHeight, extraRowHeight);
      tremaKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      tremaKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      tremaKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState doubleacuteKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_azerty_doubleacute, rowHeight, extraRowHeight);
      doubleacuteKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      doubleacuteKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      doubleacuteKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState macronKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_azerty_macron, rowHeight, extraRowHeight);
      macronKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      macronKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      macronKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      KeyboardState breveKeyboardState =
              new ModifierKeyboardState(context, R.id.keyboard, R.xml.t_azerty_breve, rowHeight, extraRowHeight);
      breveKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.t_bottom_row);
      breveKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.t_extra_row_left_key);
      breveKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.t_extra_row_right_key);

      // The phone page, with the tablet t_phone layout, empty_keys in the bottom row and m_ side
      // keys, as in the other tablet constants.
      KeyboardState phoneKeyboardState =
              new SymbolsKeyboardState(context, R.id.keyboard, R.xml.t_phone, rowHeight, extraRowHeight);
      phoneKeyboardState.addKeyboardResource(R.id.bottomLine, R.xml.empty_keys);
      phoneKeyboardState.addKeyboardResource(R.id.extraKeys0, R.xml.m_extra_row_left_key);
      phoneKeyboardState.addKeyboardResource(R.id.extraKeys2, R.xml.m_extra_row_right_key);

      // @, .com, : and / as KEY suggestions, added in that order.
      List<Suggestion> suggestions = new ArrayList<>();
      Suggestion semail = new Suggestion("@", 0, "@", Suggestion.Type.KEY);
      Suggestion semailurl = new Suggestion(".com", 0, ".com", Suggestion.Type.KEY);
      Suggestion surl0 = new Suggestion(":", 0, ":", Suggestion.Type.KEY);
      Suggestion surl1 = new Suggestion("/", 0, "/", Suggestion.Type.KEY);
      suggestions.add(semail);
      suggestions.add(semailurl);
      suggestions.add(surl0);
      // After this, the list is passed to both symbol pages through the casts that follow.
      suggestions.add(surl1);
      ((SymbolsKeyboardState) symbolsKeyboardState).setSuggestions(suggestions);
      ((SymbolsKeyboardState) symbolsShiftKeyboardState).setSuggestions(suggestions);

      // The letters page gets only a mode link from this method.
      standardKeyboardState.setModeKeyState(symbolsKeyboardState);

      // The symbols page gets a shift link, a mode link and mode-map entries 32 and 16, set in
      // that chained order.
      symbolsKeyboardState.setShiftState(symbolsShiftKeyboardState).setModeKeyState(standardKeyboardState)
              .putStateInModeMap(32, standardKeyboardState)
              .putStateInModeMap(16, standardKeyboardState);

      // The shifted page gets the reverse shift link plus the same mode and mode-map targets.
      symbolsShiftKeyboardState.setShiftState(symbolsKeyboardState).setModeKeyState(standardKeyboardState)
              .putStateInModeMap(32, standardKeyboardState)
              .putStateInModeMap(16, standardKeyboardState);

      // Every accent page is linked to symbols for mode and to letters as default.
      acuteKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      cedillaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      tildeKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      cedillaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      circumflexKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      backtickKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      tremaKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      doubleacuteKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      breveKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);
      macronKeyboardState.setModeKeyState(symbolsKeyboardState).setDefaultState(standardKeyboardState);

      // Same thirteen keys, from -7 for the letters page through -99 for the phone page.
      stateMap.put(-7, standardKeyboardState);
      stateMap.put(-8, symbolsKeyboardState);
      stateMap.put(-9, symbolsShiftKeyboardState);
      stateMap.put(-10, acuteKeyboardState);
      stateMap.put(-11, cedillaKeyboardState);
      stateMap.put(-12, tildeKeyboardState);
      stateMap.put(-13, circumflexKeyboardState);
      stateMap.put(-14, backtickKeyboardState);
      stateMap.put(-15, tremaKeyboardState);
      stateMap.put(-16, doubleacuteKeyboardState);
      stateMap.put(-18, macronKeyboardState);
      stateMap.put(-19, breveKeyboardState);
      stateMap.put(-99, phoneKeyboardState);

      // Returns the caller's map, now filled for TABLET_AZERTY.
      return stateMap;
    }
  };

  /**
   * Returns the key under which every constant stores its letters page. A map filled by any
   * getInitializedStateMap override yields that page when looked up with this key. The value is
   * fixed and does not depend on the constant, so changing the -7 in the puts above without
   * changing it here would break that lookup.
   */
  public int getDefaultStateKey() {
    return -7;
  }

  /**
   * Every constant must override this to build its states and register them in the supplied map,
   * returning that map. Implementations read context and the two row heights only to pass them
   * into state constructors.
   */
  public abstract SparseArray<KeyboardState> getInitializedStateMap(Context context,
                                                                    SparseArray<KeyboardState> stateMap,
                                                                    int rowHeight, int extraRowHeight);
}
