package org.norletra.net.api;

import a.a.y;

import c.b.w;

import com.f.b.o;

/**
 * PageService.fetchPage passes its page URL through this single method unchanged.
 */
public interface RawApi {

    @c.b.f
    y<o> getRaw(@w String path);

}
