package com.branerix.photoeditor;

import android.content.Context;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.branerix.photoeditor.Util.ImageDetailTask;
import com.branerix.photoeditor.Util.UserSession;
import com.util.interfacepackage.OnImageDetailsTaskCompleted;
import com.util.interfacepackage.OnImageDownload;

/**
 * Popup menu for one image that offers sharing and reporting it. Only the six-argument constructor
 * sets the link, id, context and callbacks.
 */
public class ViewImageDialog extends PopupMenu {
	
	String mImageLink;
	Context context;
	private OnImageDownload downlaod;
	OnImageDetailsTaskCompleted Imagetask;
	String mImageID;
	UserSession session;
	
	/**
	 * Leaves the image link, id, context and callbacks unset, so the share and report items
	 * receive null for them.
	 */
	public ViewImageDialog(Context context, View anchor) {
		super(context, anchor);
		this.inflate(R.menu.view_image_menu);
		 session = new UserSession(context);
		 listenToItems();
	}
	
	/**
	 * Stores the image values before the menu is inflated. These are what the share and report
	 * items later pass on.
	 */
	public ViewImageDialog(final Context context, View anchor,String mImageID,final String mImageLink,OnImageDownload downlaod,OnImageDetailsTaskCompleted Imagetask) {
		super(context, anchor);
		
		
		this.mImageLink = mImageLink;
		this.context = context;
		this.downlaod = downlaod;
		this.Imagetask = Imagetask;
		this.mImageID = mImageID;
		inflate(R.menu.view_image_menu);
		 session = new UserSession(context);
		 listenToItems();
		
	}

	/**
	 * androidx's PopupMenu hands item clicks only to its OnMenuItemClickListener, so the
	 * selections are routed from there to onMenuItemSelected.
	 */
	private void listenToItems() {
		super.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return onMenuItemSelected((MenuBuilder) getMenu(), item);
			}
		});
	}

	/**
	 * Dismisses the popup menu.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Returns a touch listener that opens the popup when dragging from the
	 * anchor view and releasing on a menu item.
	 */
	@Override
	public View.OnTouchListener getDragToOpenListener() {
		return super.getDragToOpenListener();
	}

	/**
	 * Returns the popup menu.
	 */
	@Override
	public Menu getMenu() {
		return super.getMenu();
	}

	/**
	 * Returns a {@link MenuInflater} that can be used to inflate menu items
	 * from XML into the menu returned by {@link #getMenu()}.
	 */
	@Override
	public MenuInflater getMenuInflater() {
		return super.getMenuInflater();
	}

	/**
	 * Inflate a menu resource into this PopupMenu.
	 * 
	 * @param menuRes
	 *            Menu resource to inflate
	 */
	@Override
	public void inflate(int menuRes) {
		super.inflate(menuRes);
	}

	/**
	 * Called when a menu item in the popup menu is selected. Handles sharing
	 * and reporting the image.
	 */
	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
		switch (item.getItemId()) {
		
	    case R.id.share_image:
	       ImageDetailTask task2 = new ImageDetailTask();
	       // Each selection builds its own ImageDetailTask, so no task state carries over between
	       // clicks.
	       task2.shareImage(context, mImageLink);
	        break;
	    case R.id.report_image:
	       ImageDetailTask task3 = new ImageDetailTask();
	       // Reporting also needs the session made in the constructor and the completion callback.
	       // The callback is how the caller learns the outcome.
	       task3.reportImage(session,context, mImageLink, Imagetask, mImageID);
	        break;
	    }
		return false;
	}

	/**
	 * Set a listener that will be called when this menu is dismissed.
	 */
	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}

	/**
	 * Set the listener to be called when the user selects a menu item from this
	 * menu.
	 */
	@Override
	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		super.setOnMenuItemClickListener(listener);
	}

	/**
	 * Shows the popup menu.
	 */
	@Override
	public void show() {
		super.show();
	}
}
