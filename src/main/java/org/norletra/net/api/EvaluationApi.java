package org.norletra.net.api;

import a.a.y;

import c.b.k;
import c.b.w;

import com.f.b.o;

public interface EvaluationApi {

    @c.b.f
    y<o> getPage(@w String path);

    /**
     * evalResult is tagged "r" and targetId is tagged "evalOptionId". Keep those strings
     * unchanged; the Java names can change freely.
     */
    @c.b.e
    @k(a = "Content-Encoding:gzip")
    @c.b.o
    y<o> postEvaluation(@w String path, @c.b.c_2(a = "r") boolean evalResult,
                                             @c.b.c_2(a = "evalOptionId") int targetId);

}
