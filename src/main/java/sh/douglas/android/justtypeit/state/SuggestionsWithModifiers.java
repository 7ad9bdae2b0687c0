/*
 * Builds and holds a single static suggestion list shared by every caller of getSuggestions.
 * initSuggestions fills it in a fixed order: the modifier symbols switched on in stored settings,
 * then "@", ".com", ":" and "/", then the digits 1 to 9 and 0. The list is rebuilt only when it is
 * empty or forceUpdate was called first. Without a context, all nine modifiers count as enabled.
 */
package sh.douglas.android.justtypeit.state;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.douglas.justtypeit.os.PersistentConfigItem;
import sh.douglas.justtypeit.os.PersistentData;
import sh.douglas.justtypeit.os.android.AndroidPersistentData;
import sh.douglas.justtypeit.ui.android.view.Suggestion;

/**
 * Class containing the suggestions shown to the user: the modifier keys
 * enabled in the settings, followed by e-mail/URL symbols and digits.
 */
public class SuggestionsWithModifiers {

    /**
     * The same list instance is cleared and refilled on each rebuild, so references already handed
     * out see the new contents.
     */
    private static final List<Suggestion> suggestions = new ArrayList<Suggestion>();
    /**
     * Config key to the modifier suggestion built for it; each rebuild puts new objects under the
     * same keys.
     */
    private static final Map<String, Suggestion> suggestionMap
            = new HashMap<String, Suggestion>();
    private static Context cxt = null;
    private static PersistentData persistentData = null;
    /**
     * Set by forceUpdate and consumed by the next initSuggestions, which resets it before
     * rebuilding.
     */
    private static boolean force = false;

    public static List<Suggestion> getSuggestions() {
        return suggestions;
    }

    /**
     * A null context is ignored, so an earlier context stays in use.
     */
    public static void setContext(final Context cxt) {
        if (cxt != null) SuggestionsWithModifiers.cxt = cxt;
    }

    public static void forceUpdate() {
        force = true;
    }

    /**
     * Returns true only when it rebuilt the list; a call with a non-empty list and no pending
     * forceUpdate changes nothing and returns false.
     */
    public static boolean initSuggestions() {

        boolean changedSuggestions = false;

        if (force || suggestions.isEmpty()) {
            force = false;
            changedSuggestions = true;
            suggestions.clear();

            // Modifier suggestions carry distinct negative codes; the plain key suggestions below
            // all use 0.
            Suggestion suggAcute = new Suggestion("\u00b4", -10, "\u00b4",
                    Suggestion.Type.MODIFIER);
            Suggestion suggCedilla = new Suggestion("\u00b8", -11, "\u00b8",
                    Suggestion.Type.MODIFIER);
            Suggestion suggTilde = new Suggestion("~", -12, "~",
                    Suggestion.Type.MODIFIER);
            Suggestion suggCircum = new Suggestion("^", -13, "^",
                    Suggestion.Type.MODIFIER);
            Suggestion suggBacktick = new Suggestion("`", -14, "`",
                    Suggestion.Type.MODIFIER);
            Suggestion suggTrema = new Suggestion("\u00a8", -15, "\u00a8",
                    Suggestion.Type.MODIFIER);
            Suggestion suggDoubleAcute = new Suggestion("\u02dd", -16, "\u02dd",
                    Suggestion.Type.MODIFIER);
            Suggestion suggMacron = new Suggestion("\u00af", -18, "\u00af",
                    Suggestion.Type.MODIFIER);
            Suggestion suggBreve = new Suggestion("\u02d8", -19, "\u02d8",
                    Suggestion.Type.MODIFIER);

            suggestionMap.put(PersistentConfigItem.MOD_ACUTE.key(), suggAcute);
            suggestionMap.put(PersistentConfigItem.MOD_CEDILLA.key(), suggCedilla);
            suggestionMap.put(PersistentConfigItem.MOD_TILDE.key(), suggTilde);
            suggestionMap.put(PersistentConfigItem.MOD_CIRCUMFLEX.key(), suggCircum);
            suggestionMap.put(PersistentConfigItem.MOD_BACKTICK.key(), suggBacktick);
            suggestionMap.put(PersistentConfigItem.MOD_TREMA.key(), suggTrema);
            suggestionMap.put(PersistentConfigItem.MOD_DOUBLEACUTE.key(), suggDoubleAcute);
            suggestionMap.put(PersistentConfigItem.MOD_MACRON.key(), suggMacron);
            suggestionMap.put(PersistentConfigItem.MOD_BREVE.key(), suggBreve);

            Suggestion suggNum1 = new Suggestion("1", 0, "1",
                    Suggestion.Type.KEY);
            Suggestion suggNum2 = new Suggestion("2", 0, "2",
                    Suggestion.Type.KEY);
            Suggestion suggNum3 = new Suggestion("3", 0, "3",
                    Suggestion.Type.KEY);
            Suggestion suggNum4 = new Suggestion("4", 0, "4",
                    Suggestion.Type.KEY);
            Suggestion suggNum5 = new Suggestion("5", 0, "5",
                    Suggestion.Type.KEY);
            Suggestion suggNum6 = new Suggestion("6", 0, "6",
                    Suggestion.Type.KEY);
            Suggestion suggNum7 = new Suggestion("7", 0, "7",
                    Suggestion.Type.KEY);
            Suggestion suggNum8 = new Suggestion("8", 0, "8",
                    Suggestion.Type.KEY);
            Suggestion suggNum9 = new Suggestion("9", 0, "9",
                    Suggestion.Type.KEY);
            Suggestion suggNum0 = new Suggestion("0", 0, "0",
                    Suggestion.Type.KEY);

            Suggestion suggEmail = new Suggestion("@", 0, "@",
                    Suggestion.Type.KEY);
            Suggestion suggEmailUrl = new Suggestion(".com", 0, ".com",
                    Suggestion.Type.KEY);
            Suggestion suggUrl0 = new Suggestion(":", 0, ":",
                    Suggestion.Type.KEY);
            Suggestion suggUrl1 = new Suggestion("/", 0, "/",
                    Suggestion.Type.KEY);

            // Defaults used when no context is set, so every modifier is shown.
            String acute = "true";
            String cedilla = "true";
            String tilde = "true";
            String circumflex = "true";
            String backtick = "true";
            String trema = "true";
            String doubleacute = "true";
            String macron = "true";
            String breve = "true";

            if (cxt != null) {
                // Storage is opened once, on the first rebuild that has a context, and reused by
                // later rebuilds.
                if (persistentData == null) {
                    persistentData = new AndroidPersistentData(cxt);
                }

                acute = persistentData.getBooleanValueAsString(PersistentConfigItem.MOD_ACUTE);
                cedilla = persistentData.getBooleanValueAsString(PersistentConfigItem.MOD_CEDILLA);
                tilde = persistentData.getBooleanValueAsString(PersistentConfigItem.MOD_TILDE);
                circumflex = persistentData.getBooleanValueAsString(PersistentConfigItem.MOD_CIRCUMFLEX);
                backtick = persistentData.getBooleanValueAsString(PersistentConfigItem.MOD_BACKTICK);
                trema = persistentData.getBooleanValueAsString(PersistentConfigItem.MOD_TREMA);
                doubleacute = persistentData.getBooleanValueAsString(PersistentConfigItem.MOD_DOUBLEACUTE);
                macron = persistentData.getBooleanValueAsString(PersistentConfigItem.MOD_MACRON);
                breve = persistentData.getBooleanValueAsString(PersistentConfigItem.MOD_BREVE);
            }

            // Only the exact string "true" enables a modifier; any other stored value leaves it
            // out.
            if (acute.equals("true")) {
                suggestions.add(suggAcute);
            }

            if (cedilla.equals("true")) {
                suggestions.add(suggCedilla);
            }

            if (tilde.equals("true")) {
                suggestions.add(suggTilde);
            }

            if (circumflex.equals("true")) {
                suggestions.add(suggCircum);
            }

            if (backtick.equals("true")) {
                suggestions.add(suggBacktick);
            }

            if (trema.equals("true")) {
                suggestions.add(suggTrema);
            }

            if (doubleacute.equals("true")) {
                suggestions.add(suggDoubleAcute);
            }

            if (macron.equals("true")) {
                suggestions.add(suggMacron);
            }

            if (breve.equals("true")) {
                suggestions.add(suggBreve);
            }

            // Example: with only tilde and breve enabled the list is "~", the breve symbol, "@",
            // ".com", ":", "/", then ten digits, 16 entries in all; with all nine enabled it has
            // 23.
            suggestions.add(suggEmail);
            suggestions.add(suggEmailUrl);
            suggestions.add(suggUrl0);
            suggestions.add(suggUrl1);

            suggestions.add(suggNum1);
            suggestions.add(suggNum2);
            suggestions.add(suggNum3);
            suggestions.add(suggNum4);
            suggestions.add(suggNum5);
            suggestions.add(suggNum6);
            suggestions.add(suggNum7);
            suggestions.add(suggNum8);
            suggestions.add(suggNum9);
            suggestions.add(suggNum0);
        }

        return changedSuggestions;
    }
}
