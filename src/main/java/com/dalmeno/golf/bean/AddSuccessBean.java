package com.dalmeno.golf.bean;

/**
 * Posted after a footprint is added; no fields are read.
 */
public class AddSuccessBean {
}
