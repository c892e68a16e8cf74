/*
 * Error and debug logging calls, with or without a throwable. Every body is empty, so calls do
 * nothing.
 */
package com.danikula.videocache;

public class LogU {
    public static void e(String message) {
    }

    public static void e(String message, Throwable throwable) {
    }

    public static void d(String message) {
    }

    public static void d(String message, Throwable throwable) {
    }
}
