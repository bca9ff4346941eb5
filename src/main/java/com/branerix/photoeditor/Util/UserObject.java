package com.branerix.photoeditor.Util;

/**
 * Process-wide holder for user and sharing state shared across screens. No access is synchronized,
 * so concurrent writers can overwrite each other.
 */
public class UserObject {

	String mUserId;
	String mUserName;
	String mPhotoLink;
	String mFileLocation;
	String mDropboxLink;
	String mInstaGramLink;
	/**
	 * isFromEditing and mShowDialog start as a single space, not null, so their getters return " "
	 * until set.
	 */
	String isFromEditing = " ";
	String mShowDialog = " ";
	String mFlickrImageURL;
	String mFlickrUserName;
	String mFlickrUserId;
	
	/**
	 * Holder idiom: the instance is built on the first getInstance call, and JVM class
	 * initialization makes that creation happen once.
	 */
	private static class LazyInitializer {
		private static final UserObject instance = new UserObject();
	}

	public static UserObject getInstance() {
		return LazyInitializer.instance;
	}

	/**
	 * @return the mUserId
	 */
	public String getUserId() {
		return mUserId;
	}

	/**
	 * @return the mUserName
	 */
	public String getUserName() {
		return mUserName;
	}

	/**
	 * @return the mPhotoLink
	 */
	public String getPhotoLink() {
		return mPhotoLink;
	}

	/**
	 * @return the mDropboxLink
	 */
	public String getDropboxPhotoLink() {
		return mDropboxLink;
	}

	/**
	 * @param mLink
	 *            the mDropboxLink to set
	 */
	public void setDropboxPhotoLink(String mLink) {
		this.mDropboxLink = mLink;
	}

	/**
	 * @param userId
	 *            the mUserId to set
	 */
	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	/**
	 * @param userName
	 *            the mUserName to set
	 */
	public void setUserName(String userName) {
		this.mUserName = userName;
	}

	/**
	 * @param photoLink
	 *            the mPhotoLink to set
	 */
	public void setPhotoLink(String photoLink) {
		this.mPhotoLink = photoLink;
	}

	/**
	 * @return the mFileLocation
	 */
	public String getFileLocation() {
		return mFileLocation;
	}

	/**
	 * @param fileLocation
	 *            the mFileLocation to set
	 */
	public void setFileLocation(String fileLocation) {
		this.mFileLocation = fileLocation;
	}

	/**
	 * @return the mInstaGramLink
	 */
	public String getInstagramPhotoLink() {
		return mInstaGramLink;
	}

	/**
	 * @param mInstaGramLink
	 *            the mInstaGramLink to set
	 */
	public void setInstagramPhotoLink(String mInstaGramLink) {
		this.mInstaGramLink = mInstaGramLink;
	}

	/**
	 * @return the isFromEditing
	 */
	public String getIsFromMainActivity() {
		return isFromEditing;
	}

	/**
	 * @param isFromMainActivity the isFromEditing to set
	 */
	public void setIsFromMainActivity(String isFromMainActivity) {
		this.isFromEditing = isFromMainActivity;
	}

	/**
	 * @return the mShowDialog
	 */
	public String getRatingDialog() {
		return mShowDialog;
	}

	/**
	 * @param mShowDialog the mShowDialog to set
	 */
	public void setRatingDialog(String mShowDialog) {
		this.mShowDialog = mShowDialog;
	}

	public String getFlickrImage() {
		return mFlickrImageURL;
	}

	public void setFlickrImage(String mImageURL) {
		this.mFlickrImageURL = mImageURL;
	}

	/**
	 * @return the mFlickrUserName
	 */
	public String getFlickrUserName() {
		return mFlickrUserName;
	}

	/**
	 * @param mFlickrUserName the mFlickrUserName to set
	 */
	public void setFlickrUserName(String mFlickrUserName) {
		this.mFlickrUserName = mFlickrUserName;
	}

	/**
	 * @return the mFlickrUserId
	 */
	public String getFlickrUserId() {
		return mFlickrUserId;
	}

	/**
	 * @param mFlickrId the mFlickrUserId to set
	 */
	public void setFlickrUserId(String mFlickrId) {
		this.mFlickrUserId = mFlickrId;
	}
}
