/*
 * Callback that delivers a single response string once a task completes.
 */
package com.util.interfacepackage;

public interface OnGCMTaskCompleted {
    void onTaskCompleted(String response);
}
