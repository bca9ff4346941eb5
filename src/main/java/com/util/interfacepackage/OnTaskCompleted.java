/*
 * Callback that receives a list of string-to-string maps as a task's result.
 */
package com.util.interfacepackage;

import java.util.ArrayList;
import java.util.HashMap;

public interface OnTaskCompleted {
	void onTaskCompleted(ArrayList<HashMap<String, String>> response_list);
}
