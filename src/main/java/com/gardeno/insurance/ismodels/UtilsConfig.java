/*
 * Mutable, process-wide debug logging flag, on by default.
 */
package com.gardeno.insurance.ismodels;

public class UtilsConfig {

    public static boolean shouldLogForDebugging = true;
}
