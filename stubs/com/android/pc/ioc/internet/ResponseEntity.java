// Stand-in for the com.android.pc IOC framework (not served by any registry):
// the answer to one FastHttpHander request, handed to the target's @InjectHttp method.
package com.android.pc.ioc.internet;

import java.util.LinkedHashMap;

public class ResponseEntity {
    private final int status;
    private final int key;
    private final String content;
    private final LinkedHashMap<String, String> params;

    ResponseEntity(int status, int key, String content, LinkedHashMap<String, String> params) {
        this.status = status;
        this.key = key;
        this.content = content;
        this.params = params;
    }

    /** 0 when the server answered with a 2xx code, else its HTTP code; -1 when no answer came. */
    public int getStatus() {
        return status;
    }

    /** The key set in the request's InternetConfig. */
    public int getKey() {
        return key;
    }

    /** The body of the answer; null when no answer came. */
    public String getContentAsString() {
        return content;
    }

    /** The form parameters the request sent. */
    public LinkedHashMap<String, String> getParams() {
        return params;
    }
}
