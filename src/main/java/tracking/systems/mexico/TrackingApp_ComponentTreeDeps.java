/*
 * Declares an empty final class that has no members of its own.
 */
package tracking.systems.mexico;

public final class TrackingApp_ComponentTreeDeps {
}
