package net.sourceforge.gallarel.request;

import a.a.y;

import c.b.e;
import c.b.k;
import c.b.o;
import c.b.w;

/**
 * The address comes from baseUrl. url and post are bound to the names content and contact.
 */
public interface PayRetrofitApi {
    @o
    @k(a = "Content-Encoding:gzip")
    @e
    y<com.f.b.o> pay(@w String baseUrl, @c.b.c_2(a = "content") String url, @c.b.c_2(a = "contact") String post);
}
