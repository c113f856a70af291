package com.google.android.gms.internal.mlkit_vision_label_common;

import java.util.Arrays;

/**
 * Builds a "name{key=value, ...}" string from a linked chain of holders.
 */
public final class zzd {
    /**
     * zzb is an empty head node and zzc is the tail where new holders are appended.
     */
    public final zzc zzb = new zzc(null);
    public zzc zzc = zzb;
    public final String zza;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(32);
        builder.append(this.zza).append('{');
        String current = "";
        // The walk starts after the head, so the head's own fields never appear in the output.
        for (zzc valueHolderVar = this.zzb.zzc; valueHolderVar != null; valueHolderVar = valueHolderVar.zzc) {
            Object currentValue = valueHolderVar.zzb;
            builder.append(current);
            String currentName = valueHolderVar.zza;
            if (currentName != null) {
                builder.append(currentName).append('=');
            }
            // Null is printed as "null".
            if (currentValue == null || !currentValue.getClass().isArray()) {
                builder.append(currentValue);
            } else {
                // Wrapping the array and trimming the outer brackets turns int[]{1, 2} into "[1,
                // 2]".
                String deepToString = Arrays.deepToString(new Object[]{currentValue});
                builder.append(deepToString, 1, deepToString.length() - 1);
            }
            current = ", ";
        }
        builder.append('}');
        return builder.toString();
    }

    /**
     * The name argument is ignored and the label "confidence" is used instead.
     */
    public final zzd zza(String name, float value) {
        zzd("confidence", String.valueOf(value));
        return this;
    }

    /**
     * The name argument is ignored and the label "index" is used instead.
     */
    public final zzd zzb(String name, int value) {
        zzd("index", String.valueOf(value));
        return this;
    }

    public final zzd zzc(String name, Object value) {
        zzc holder = new zzc(null);
        this.zzc.zzc = holder;
        this.zzc = holder;
        holder.zzb = value;
        holder.zza = name;
        return this;
    }

    public final zzd zzd(String name, Object value) {
        zzc nullHolderVar = new zzb(null);
        this.zzc.zzc = nullHolderVar;
        this.zzc = nullHolderVar;
        nullHolderVar.zzb = value;
        nullHolderVar.zza = name;
        return this;
    }

    public zzd(String x, zza marker) {
        // Throwing null raises a NullPointerException, so a null name is rejected.
        if (x == null) {
            throw null;
        }
        this.zza = x;
    }
}
