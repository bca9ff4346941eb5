/*
 * Callback that receives a profile picture string, caption text and like count.
 */
package com.util.interfacepackage;

public interface OnImageDetailsTaskCompleted {
	void onTaskCompleted(String img_profile_pic,String caption_text,int number_of_likes);
}
