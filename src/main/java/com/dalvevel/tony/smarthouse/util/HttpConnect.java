package com.dalvevel.tony.smarthouse.util;

/**
 * Declares no fields or methods.
 */
public class HttpConnect {}
