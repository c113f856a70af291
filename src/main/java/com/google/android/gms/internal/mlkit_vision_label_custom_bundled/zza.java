package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

/**
 * Empty abstract class; it declares no members, so subclasses supply everything.
 */
public abstract class zza {
}
