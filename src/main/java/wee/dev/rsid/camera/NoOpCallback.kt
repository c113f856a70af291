/*
 * Shared zero-argument function object whose invocation does nothing, usable wherever a default
 * callback is needed.
 */
package wee.dev.rsid.camera

/**
 * No-op callback.
 */
internal object NoOpCallback : () -> Unit {
    override fun invoke() {
    }
}
