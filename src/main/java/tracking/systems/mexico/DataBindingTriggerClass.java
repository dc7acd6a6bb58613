/*
 * Declares an empty public class with no fields or methods.
 */
package tracking.systems.mexico;

public class DataBindingTriggerClass {
}
