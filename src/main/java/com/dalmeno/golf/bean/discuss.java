package com.dalmeno.golf.bean;

/**
 * Row type of the praise reply in the community list; no fields are read.
 */
public class discuss {
}
