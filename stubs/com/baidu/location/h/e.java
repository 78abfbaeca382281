// Stand-in for a package-private class of the Baidu Location SDK (not served by any registry): the owner of one
// HTTPS POST that PostRequestThread runs. A subclass fills k_2 with the form parameters in prepareRequest(),
// and gets the reply body in j_2 (null on failure) before a(true) / a(false).
package com.baidu.location.h;

import java.util.LinkedHashMap;
import java.util.Map;

abstract class e {
    /** The request URL. */
    String h_2;
    /** The reply body, or null. */
    String j_2;
    /** The form parameters, posted in iteration order. */
    Map<String, Object> k_2 = new LinkedHashMap<>();

    /** Called first on the request thread. */
    abstract void a();

    abstract void prepareRequest();

    abstract void a(boolean success);
}
