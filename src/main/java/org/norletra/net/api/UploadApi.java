package org.norletra.net.api;

import a.a.y;

import c.b.k;
import c.b.w;

import com.f.b.o;

public interface UploadApi {

    @c.b.f
    y<o> getPage(@w String path);

    /**
     * content and md5 are tagged "content" and "md5". Keep the tag strings as they are if either
     * parameter is renamed.
     */
    @c.b.e
    @k(a = "Content-Encoding:gzip")
    @c.b.o
    y<o> postUpload(@w String path,
                                         @c.b.c_2(a = "content") String content,
                                         @c.b.c_2(a = "md5") String md5);

}
