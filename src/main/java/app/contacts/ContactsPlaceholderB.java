/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package app.contacts;

public class ContactsPlaceholderB {
}
