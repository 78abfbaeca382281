/*
 * HTTP verbs an API method can use; GET is the default.
 */
package com.dalmeno.golf.function.apifactory.annotation;

public enum HttpMethod {
    GET,POST
}
