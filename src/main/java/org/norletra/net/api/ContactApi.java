package org.norletra.net.api;

import a.a.y;

import c.b.k;
import c.b.o;
import c.b.w;

public interface ContactApi {

    /**
     * contactInfo is tagged "contact", not "contactInfo". The tag string is what must stay fixed.
     */
    @c.b.e
    @k(a = "Content-Encoding:gzip")
    @o
    y<com.f.b.o> postContact(@w String path,
                                          @c.b.c_2(a = "content") String content,
                                          @c.b.c_2(a = "contact") String contactInfo);

}
