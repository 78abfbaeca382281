/*
 * Executes a built HttpRequest; its return value becomes the proxied method's result.
 */
package com.dalmeno.golf.function.apifactory.invocationhandler;

public interface HttpRequestHandler {
    Object onHandleHttpRequest(HttpRequest httpRequest);
}
