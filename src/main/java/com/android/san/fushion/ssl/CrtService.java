package com.android.san.fushion.ssl;

import a.a.y;

import c.b.f;
import c.b.w;

import com.google.gson.JsonObject;

public interface CrtService {
    @f
    y<JsonObject> getByUrl(@w String path);
}
