package org.norletra.net.api;

import a.a.y;

import c.b.t;
import c.b.w;

import com.f.b.o;

public interface ListApi {

    @c.b.f
    y<o> getList(@w String path);

    /**
     * The parameter pagesSize carries the tag "pageSize". Keep the tag strings when renaming
     * parameters.
     */
    @c.b.f
    y<o> getPagedList(@w String path, @t(a = "pageNo") int pageNo, @t(a = "pageSize") int pagesSize);

    @c.b.f
    y<o> getListByWeixin(@w String path, @t(a = "weixinOpenid") String openId);

    @c.b.f
    y<o> getDetail(@w String detailUrl);

}
