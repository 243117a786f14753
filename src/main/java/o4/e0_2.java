/*
 * Adds to c0_2 a required x that subclasses implement to return a Thread.
 */
package o4;

public abstract class e0_2 extends c0_2 {
    protected abstract Thread x();
}
