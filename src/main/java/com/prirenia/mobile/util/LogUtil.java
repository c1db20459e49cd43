/*
 * Adds nothing to LogUtils; its static d, i and e methods are reachable through this name too.
 */
package com.prirenia.mobile.util;

public class LogUtil extends LogUtils {
}
