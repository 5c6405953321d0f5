/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package app.util2;

public class Placeholder {
}
