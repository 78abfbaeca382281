// Stand-in for the com.android.pc IOC framework (not served by any registry):
// settings of one FastHttpHander request; the key comes back in its ResponseEntity.
package com.android.pc.ioc.internet;

public class InternetConfig {
    int key;

    public void setKey(int key) {
        this.key = key;
    }
}
