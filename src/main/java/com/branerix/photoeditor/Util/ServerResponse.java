/*
 * Holds the outcome of one HTTP request: a success flag, the body when the request succeeded, and
 * the body as an error message otherwise.
 */
package com.branerix.photoeditor.Util;

public class ServerResponse {
	private String errorMessage;
	private String responseString;
	private boolean success;
	public String getErrorMessage() {
		return errorMessage;
	}
	public String getResponseString() {
		return responseString;
	}
	public boolean getSuccess() {
		return success;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
