package com.google.android.gms.internal.mlkit_vision_label_custom_bundled;

import java.util.Map;

/**
 * A map entry view on a zzaf that caches its index in zzc, where -1 means the key was not found.
 */
public final class zzad extends zzr {
    public final zzaf zza;
    public final Object zzb;
    public int zzc;

    @Override
    public final Object getValue() {
        // When zzl() returns a map, the call goes to that map and the cached index is not used.
        Map owner2Map = this.zza.zzl();
        if (owner2Map != null) {
            return owner2Map.get(this.zzb);
        }
        zza();
        if (this.zzc == -1) {
            return null;
        }
        return zzaf.zzj(this.zza, this.zzc);
    }

    @Override
    public final Object setValue(Object v) {
        Map owner2Map = this.zza.zzl();
        if (owner2Map != null) {
            return owner2Map.put(this.zzb, v);
        }
        zza();
        // If the key is no longer present, the entry is reinserted through put and null is
        // returned.
        if (this.zzc == -1) {
            this.zza.put(this.zzb, v);
            return null;
        }
        zzaf compactHashMap = this.zza;
        zzaf compactHashMap2 = this.zza;
        int i = this.zzc;
        Object valueAt = zzaf.zzj(compactHashMap, i);
        zzaf.zzn(compactHashMap2, i, v);
        return valueAt;
    }

    // refreshes the cached index if the entry has moved
    public final void zza() {
        // A fresh lookup is done when the index is -1, past the end, or fails the key comparison
        // at that index.
        if (this.zzc == -1 || this.zzc >= this.zza.size() || !com.google.android.gms.internal.mlkit_vision_label_custom_bundled.zzb.zza(this.zzb, zzaf.zzg(this.zza, this.zzc))) {
            this.zzc = zzaf.zzd(this.zza, this.zzb);
        }
    }

    @Override
    public final Object getKey() {
        return this.zzb;
    }

    public zzad(zzaf ownerMap, int keyValue) {
        this.zza = ownerMap;
        Object oKey = zzaf.zzg(ownerMap, keyValue);
        this.zzb = oKey;
        this.zzc = keyValue;
    }
}
