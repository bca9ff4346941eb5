/*
 * Holds one static flag shared by every screen in the process, set to FALSE when the class is
 * first loaded.
 */
package com.branerix.photoeditor.manager;

/**
 * Marks that the app's process is alive: screens that find APPLICATION_KILLED_BY_SYSTEM null
 * take it that the system killed and restored the app, and close.
 */
public class ApplicationManager {
	public static Boolean APPLICATION_KILLED_BY_SYSTEM = Boolean.FALSE;
}
