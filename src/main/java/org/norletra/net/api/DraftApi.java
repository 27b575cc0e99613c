package org.norletra.net.api;

import a.a.y;

import c.b.k;
import c.b.w;

import com.f.b.o;

public interface DraftApi {

    @c.b.f
    y<o> getList(@w String path);

    /**
     * content is the only tagged value; the whole path comes from the caller.
     */
    @c.b.e
    @k(a = "Content-Encoding:gzip")
    @c.b.o
    y<o> postDraft(@w String path, @c.b.c_2(a = "content") String content);

    @c.b.f
    y<o> getDetail(@w String path);

}
