/*
 * Declares an empty public class with no members.
 */
package game;

public class simulate3D {
}
