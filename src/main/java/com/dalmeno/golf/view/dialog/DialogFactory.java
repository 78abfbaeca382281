/*
 * An empty public class that declares no fields or methods.
 */
package com.dalmeno.golf.view.dialog;

public class DialogFactory {
}
