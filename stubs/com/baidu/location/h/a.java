// Stand-in for a package-private class of the Baidu Location SDK (not served by any registry): the log tag and
// the HTTPS connect/read timeouts (ms) that PostRequestThread reads.
package com.baidu.location.h;

class a {
    static final String a = "baidu_location";
    static final int b = 12000;
    static final int c = 12000;
}
