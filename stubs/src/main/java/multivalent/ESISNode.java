/*
 * Stands in for multivalent.ESISNode of the Multivalent browser (served by no
 * registry): the saved-state node a behavior is restored from. No content here.
 */
package multivalent;

/** A behavior's saved state (none in this stand-in). */
public class ESISNode {
}
