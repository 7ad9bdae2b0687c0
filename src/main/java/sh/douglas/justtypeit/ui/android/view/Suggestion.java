package sh.douglas.justtypeit.ui.android.view;

/**
 * An entry of the suggestions bar. A MODIFIER sends its code, a KEY types its value and an ARROW
 * moves the cursor the way its value names.
 */
public class Suggestion {

	public enum Type { MODIFIER, KEY, ARROW }

	private final String label;
	private final int code;
	private final String value;
	private final Type type;

	public Suggestion(String label, int code, String value, Type type) {
		this.label = label;
		this.code = code;
		this.value = value;
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public int getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}

	public Type getType() {
		return type;
	}
}
