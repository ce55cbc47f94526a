package com.dornetec.master.utils;

/**
 * Add this interface to class without proguard.
 */
public interface NoProguard {

}
