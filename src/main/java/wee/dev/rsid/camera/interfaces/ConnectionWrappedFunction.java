/*
 * Single-method callback whose Do takes no arguments and returns nothing.
 */
package wee.dev.rsid.camera.interfaces;

public interface ConnectionWrappedFunction {
    void Do();
}
