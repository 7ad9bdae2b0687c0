/*
 * Declares an empty public class with no fields or methods.
 */
package sh.douglas.justtypeit.os;

public class SettingsVO {
}
