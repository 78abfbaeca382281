/*
 * NO_CACHE fails requests when offline; ONLY_NET_DISABLE skips that offline check.
 */
package com.dalmeno.golf.function.apifactory.cache;

public enum CacheMode {
    NO_CACHE,ONLY_NET_DISABLE
}
