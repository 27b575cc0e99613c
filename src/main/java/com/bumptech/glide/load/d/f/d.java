/*
 * Turns a resource of c_2 into a byte-array resource: it takes resource.d().d(), passes that to
 * a_2.a, and wraps the returned bytes in a new b_2.
 */
package com.bumptech.glide.load.d.f;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.j;

public class d implements e<com.bumptech.glide.load.d.e.c_2, byte[]> {
    @Override
    @Nullable
    public v<byte[]> a(@NonNull v<com.bumptech.glide.load.d.e.c_2> resource, @NonNull j options) {
        return new com.bumptech.glide.load.d.b.b_2(com.bumptech.glide.i.a_2.a(resource.d().d()));
    }
}
