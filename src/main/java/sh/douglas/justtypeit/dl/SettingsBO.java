/*
 * Declares an empty public class with no fields or methods.
 */
package sh.douglas.justtypeit.dl;

public class SettingsBO {
}
