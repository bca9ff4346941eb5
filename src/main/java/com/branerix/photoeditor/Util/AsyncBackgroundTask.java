/*
 * Runs one backend request off the main thread and hands the parsed rows to an OnTaskCompleted
 * listener. A constructor stores an endpoint key and the arguments that endpoint needs.
 * doInBackground matches the key against fixed names and endpoint URLs and calls one fetch method.
 * Each fetch method builds a query URL, gets XML through XMLParser and turns each matching element
 * into a String-to-String map. Every path ends with a list, possibly empty, that onPostExecute
 * passes to the listener; registration also encodes fields in place and may ask the phone for a
 * device id.
 */
package com.branerix.photoeditor.Util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.util.interfacepackage.OnTaskCompleted;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each instance serves one request: AsyncTask runs doInBackground on a worker thread and
 * onPostExecute on the main thread. An AsyncTask can be executed only once, which matters because
 * getUserRegistration rewrites this object's fields in place.
 */
public class AsyncBackgroundTask extends AsyncTask<Void, String, ArrayList<HashMap<String, String>>> {
    /**
     * The only way results leave this task: it receives the list in onPostExecute.
     */
    private OnTaskCompleted listener;
    /**
     * Used only by getUserRegistration, to reach the telephony service.
     */
    private Activity mContext;
    /**
     * Method is the endpoint key matched in doInBackground. ImageId holds the single argument of
     * the id- and keyword-based endpoints: an image id, a user id or a search term, depending on
     * the key. For the people-nearby endpoint, Email and Password hold longitude and latitude.
     */
    private String Method, ImageId, Email, Password, Name, mRId, mDeviceId, country;
    /**
     * deviceId is set only inside getUserRegistration, from the telephony service, and when
     * non-null it is sent instead of mDeviceId from the constructor.
     */
    String mobileTimeZone, deviceId;
    /**
     * Starts as an empty list in every constructor, so doInBackground returns an empty list, never
     * null, when the key matches nothing or the chosen fetch throws.
     */
    private ArrayList<HashMap<String, String>> Result;
    /**
     * Stay 0.0 unless the registration constructor sets them. They are appended by plain
     * double-to-string conversion, e.g. 12.5 becomes "12.5".
     */
    double latitude = 0.0;
    double longitude = 0.0;

    /**
     * For keys that need no argument, such as the top-profiles list; ImageId, Email and the other
     * arguments stay null.
     */
    public AsyncBackgroundTask(Activity context, OnTaskCompleted listener, String ApiMethod) {

        mContext = context;
        this.listener = listener;
        this.Method = ApiMethod;
        this.Result = new ArrayList<>();
    }

    /**
     * For the keys dispatched with ImageId: image details, user details, uploaded and liked
     * images, followers, following, comments, likes and both searches.
     */
    public AsyncBackgroundTask(Activity context, OnTaskCompleted listener, String ApiMethod, String ImageId) {

        mContext = context;
        this.listener = listener;
        this.Method = ApiMethod;
        this.Result = new ArrayList<>();
        this.ImageId = ImageId;
    }

    /**
     * For the people-nearby URL, where Email and Password carry longitude and latitude. If used
     * for Login, mRId stays null and is sent as the text null.
     */
    public AsyncBackgroundTask(Activity context, OnTaskCompleted listener, String ApiMethod, String Email, String Password) {

        mContext = context;
        this.listener = listener;
        this.Method = ApiMethod;
        this.Result = new ArrayList<>();
        this.Email = Email;
        this.Password = Password;
    }

    /**
     * For Login, which also sends mRId as the rid parameter, unencoded.
     */
    public AsyncBackgroundTask(Activity context, OnTaskCompleted listener, String ApiMethod, String Email, String Password, String rid) {

        mContext = context;
        this.listener = listener;
        this.Method = ApiMethod;
        this.Result = new ArrayList<>();
        this.Email = Email;
        this.Password = Password;
        this.mRId = rid;
    }

    /**
     * The only constructor that fills Name, country, mobileTimeZone, mDeviceId and the
     * coordinates, all of which getUserRegistration reads. The deviceId parameter is stored in
     * mDeviceId, not in the deviceId field, so a telephony value found later can take precedence.
     */
    public AsyncBackgroundTask(Activity context, OnTaskCompleted listener, String ApiMethod, String Email, String Password, String Name,
                               String country, String mobileTimeZone, String deviceId, double latitude, double longitude, String rid) {

        mContext = context;
        this.listener = listener;
        this.Method = ApiMethod;
        this.Result = new ArrayList<>();
        this.Email = Email;
        this.Password = Password;
        this.Name = Name;
        this.country = country;
        this.mobileTimeZone = mobileTimeZone;
        this.mDeviceId = deviceId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.mRId = rid;
    }

    /**
     * Nothing is prepared on the main thread before the background work starts.
     */
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
        // Callers name an endpoint by its URL on any of the backend's hosts; compare on this class's host
        String Method = this.Method.replaceFirst("^http://[^/]+", "http://api.photoshare.example");
        // Any exception from a fetch method is caught below and leaves this.Result unchanged,
        // normally the empty list from the constructor, so the listener still receives a list.
        try {
            if (Method.equals("Login")) {
                this.Result = getUserLogin(Email, Password, mRId);
            } else if (Method.equals("RegistrationActivity")) {
                this.Result = getUserRegistration();
            } else if (Method.equals("http://api.photoshare.example/photoeditorpro/api/xml_peopleyoumayknow.aspx?long=")) {
                this.Result = getPeopleMayYouKnow(Email, Password);
            } else if (Method.equals("http://api.photoshare.example/photoeditorpro/api/xml_TopPeopleYouMayKnow.aspx")) {
                this.Result = getPeopleMayYouKnowTopProfile();
            } else if (Method.equals("Image_Details")) {
                this.Result = getImageDetails(ImageId);
            } else if (Method.equals("get_user_details")) {
                this.Result = getUserDetails(ImageId);
            } else if (Method.equals("get_user_upload_pics")) {
                this.Result = getImagesUploadedByUser(ImageId);
            }
            else if (Method.equals("get_user_like_pics")) {
                // This key and the xml_imagelikeuserid key both return a user's liked images. This
                // one keeps CategoryId, GridImage and Message, while the other keeps only ImageId,
                // ThumbImage and OrgImage.
                this.Result = getImagesLikeByUser(ImageId);
            } else if (Method.equals("http://api.photoshare.example/PhotoEditorPro/API/xml_getFollowers.aspx?userid=")) {
                this.Result = getFollowerList(ImageId);
            } else if (Method.equals("http://api.photoshare.example/PhotoEditorPro/API/xml_getFollowing.aspx?userid=")) {
                this.Result = getFollowingList(ImageId);
            } else if (Method.equals("http://api.photoshare.example/photoeditorpro/api/xml_commentlist.aspx?imageid=")) {
                this.Result = get_Comment_List(ImageId);
            } else if (Method.equals("http://api.photoshare.example/photoeditorpro/api/xml_imagelikelist.aspx?imageid=")) {
                this.Result = get_Like_List(ImageId);
            } else if (Method.equals("http://api.photoshare.example/photoeditorpro/api/xml_imagelikeuserid.aspx?uid=")) {
                this.Result = get_Like_List_by_login_user(ImageId);
            } else if (Method.equals("http://api.photoshare.example/PhotoEditorPro/API/xml_search.aspx?tags=photo&keyword=")) {
                this.Result = getSearchedPhotoOnKeyword(ImageId);
            } else if (Method.equals("http://api.photoshare.example/PhotoEditorPro/API/xml_search.aspx?people=people&keyword=")) {
                this.Result = getSearchedPeopleOnKeyword(ImageId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.Result;

    }

    /**
     * Fetches the followers of userId. For each User element with a non-empty UserId it keeps
     * UserId, Name and UserImage; elements with an empty UserId are dropped, so the list can be
     * shorter than the element count.
     */
    private ArrayList<HashMap<String, String>> getFollowerList(String userId) {
        ArrayList<HashMap<String, String>> UserDetails = new ArrayList<>();
        XMLParser parser = new XMLParser();
        // making HTTP request
        String getResult = parser.getXmlFromUrl("http://api.photoshare.example/PhotoEditorPro/API/xml_getFollowers.aspx?userid=" + userId); // getting XML
        // The raw response is logged before parsing, so it appears in the log even when parsing
        // fails.
        Log.i("getResult", getResult);
        Document getDocument = parser.getDomElement(getResult); // getting DOM element
        NodeList nl = getDocument.getElementsByTagName("User");
        for (int i = 0; i < nl.getLength(); i++) {

            // A fresh map is made per element before the filter, so a skipped element only leaves
            // an unused map behind.
            HashMap<String, String> map = new HashMap<>();
            Element e = (Element) nl.item(i);

            if (!parser.getValue(e, "UserId").isEmpty()) {
                map.put("UserId", parser.getValue(e, "UserId"));
                map.put("Name", parser.getValue(e, "Name"));
                map.put("UserImage", parser.getValue(e, "UserImage"));
                UserDetails.add(map);
            }
        }
        return UserDetails;
    }

    /**
     * Same parsing and keys as getFollowerList, but against the following endpoint.
     */
    private ArrayList<HashMap<String, String>> getFollowingList(String userId) {
        ArrayList<HashMap<String, String>> UserDetails = new ArrayList<>();

        XMLParser parser = new XMLParser();
        // making HTTP request
        String getResult = parser.getXmlFromUrl("http://api.photoshare.example/PhotoEditorPro/API/xml_getFollowing.aspx?userid=" + userId); // getting XML
        Log.i("getResult", getResult);
        Document getDocument = parser.getDomElement(getResult); // getting DOM element
        NodeList nl = getDocument.getElementsByTagName("User");
        for (int i = 0; i < nl.getLength(); i++) {

            HashMap<String, String> map = new HashMap<>();
            Element e = (Element) nl.item(i);

            if (!parser.getValue(e, "UserId").isEmpty()) {
                map.put("UserId", parser.getValue(e, "UserId"));
                map.put("Name", parser.getValue(e, "Name"));
                map.put("UserImage", parser.getValue(e, "UserImage"));
                UserDetails.add(map);
            }
        }
        return UserDetails;
    }

    /**
     * Liked images of userId: each Image element with a non-empty ImageId becomes a map of
     * CategoryId, ThumbImage, GridImage, OrgImage and Message.
     */
    private ArrayList<HashMap<String, String>> getImagesLikeByUser(String userId) {
        ArrayList<HashMap<String, String>> UserDetails = new ArrayList<>();

        XMLParser parser = new XMLParser();
        // making HTTP request
        String getResult = parser.getXmlFromUrl("http://api.photoshare.example/PhotoEditorPro/API/xml_ImageLikeUserId.aspx?uid=" + userId); // getting XML
        Log.i("getResult", getResult);
        Document getDocument = parser.getDomElement(getResult); // getting DOM element
        NodeList nl = getDocument.getElementsByTagName("Image");
        for (int i = 0; i < nl.getLength(); i++) {

            HashMap<String, String> map = new HashMap<>();
            Element e = (Element) nl.item(i);

            if (!parser.getValue(e, "ImageId").isEmpty()) {
                map.put("ImageId", parser.getValue(e, "ImageId"));
                map.put("CategoryId", parser.getValue(e, "CategoryId"));
                map.put("ThumbImage", parser.getValue(e, "ThumbImage"));
                map.put("GridImage", parser.getValue(e, "GridImage"));
                map.put("OrgImage", parser.getValue(e, "OrgImage"));
                map.put("Message", parser.getValue(e, "Message"));
                UserDetails.add(map);
            }
        }
        return UserDetails;
    }

    /**
     * Uploaded images of userId. Image elements with a non-empty ImageId are kept with CategoryId
     * and the three image fields; both branches return the same list, which is empty when the
     * error text is found.
     */
    private ArrayList<HashMap<String, String>> getImagesUploadedByUser(String userId) {
        ArrayList<HashMap<String, String>> UserDetails = new ArrayList<>();

        XMLParser parser = new XMLParser();
        // making HTTP request
        String getResult = parser.getXmlFromUrl("http://api.photoshare.example/PhotoEditorPro/API/xml_UploadedImageByUser.aspx?uid=" + userId); // getting XML
        Log.i("Image Uploaded getResult", getResult);
        // A plain substring test on the raw response, done before any DOM parsing, so a response
        // containing Error:101 never reaches getDomElement.
        if (!getResult.contains("Error:101")) {
            Document getDocument = parser.getDomElement(getResult); // getting DOM element
            NodeList nl = getDocument.getElementsByTagName("Image");
            for (int i = 0; i < nl.getLength(); i++) {

                HashMap<String, String> map = new HashMap<>();
                Element e = (Element) nl.item(i);

                if (!parser.getValue(e, "ImageId").isEmpty()) {
                    map.put("ImageId", parser.getValue(e, "ImageId"));
                    map.put("CategoryId", parser.getValue(e, "CategoryId"));
                    map.put("ThumbImage", parser.getValue(e, "ThumbImage"));
                    map.put("GridImage", parser.getValue(e, "GridImage"));
                    map.put("OrgImage", parser.getValue(e, "OrgImage"));
                    UserDetails.add(map);
                }
            }
            return UserDetails;
        } else {
            return UserDetails;
        }
    }

    /**
     * Searches people by keyword. The keyword is URL-encoded as UTF-8 first, so e.g. anna maria is
     * sent as anna+maria, and UserDetail elements with a non-empty UserId become maps.
     */
    private ArrayList<HashMap<String, String>> getSearchedPeopleOnKeyword(String keyword) {
        ArrayList<HashMap<String, String>> UserDetails = new ArrayList<>();
        XMLParser parser = new XMLParser();
        try {
            // If encoding throws, the catch leaves the keyword as passed in and the request goes
            // out with it unencoded.
            keyword = URLEncoder.encode(keyword, "utf-8");
        } catch (Exception ignored) {

        }
        String getResult = parser.getXmlFromUrl("http://api.photoshare.example/PhotoEditorPro/API/xml_search.aspx?people=people&keyword=" + keyword); // getting XML
        Log.i("Search People Url", "http://api.photoshare.example/PhotoEditorPro/API/xml_search.aspx?people=people&keyword=" + keyword);
        Log.i("getResult Search People", getResult);
        Document getDocument = parser.getDomElement(getResult); // getting DOM element
        NodeList nl = getDocument.getElementsByTagName("UserDetail");
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            if (!parser.getValue(e, "UserId").isEmpty()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("UserId", parser.getValue(e, "UserId"));
                map.put("Name", parser.getValue(e, "Name"));
                map.put("UserImage", parser.getValue(e, "UserImage"));
                UserDetails.add(map);
            }
        }
        return UserDetails;
    }

    /**
     * Searches photos by keyword and, unlike the people search, returns an empty list without
     * parsing when the response contains Error:101.
     */
    private ArrayList<HashMap<String, String>> getSearchedPhotoOnKeyword(String keyword) {
        ArrayList<HashMap<String, String>> UserDetails = new ArrayList<>();
        XMLParser parser = new XMLParser();
        try {
            keyword = URLEncoder.encode(keyword, "utf-8");
        } catch (Exception ignored) {

        }
        String getResult = parser.getXmlFromUrl("http://api.photoshare.example/PhotoEditorPro/API/xml_search.aspx?tags=photo&keyword=" + keyword); // getting XML
        Log.i("Image Uploaded getResult", getResult);
        if (!getResult.contains("Error:101")) {
            Document getDocument = parser.getDomElement(getResult); // getting DOM element
            NodeList nl = getDocument.getElementsByTagName("UserDetail");
            for (int i = 0; i < nl.getLength(); i++) {

                Element e = (Element) nl.item(i);
                // Photo search elements use lowercase imageid and thumbimage, while OrgImage keeps
                // its case. They are stored under ImageId and ThumbImage, so callers read the same
                // keys as from the other image lists.
                if (!parser.getValue(e, "imageid").isEmpty()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ImageId", parser.getValue(e, "imageid"));
                    map.put("ThumbImage", parser.getValue(e, "thumbimage"));
                    map.put("OrgImage", parser.getValue(e, "OrgImage"));
                    UserDetails.add(map);
                }
            }
            return UserDetails;
        } else {
            return UserDetails;
        }
    }

    /**
     * Profile of the user ID. Every User element is kept with no emptiness filter, and the like,
     * upload, following and follower counts stay strings as delivered.
     */
    private ArrayList<HashMap<String, String>> getUserDetails(String ID) {
        ArrayList<HashMap<String, String>> UserDetails = new ArrayList<>();
        XMLParser parser = new XMLParser();
        String getResult = parser.getXmlFromUrl("http://api.photoshare.example/PhotoEditorPro/API/xml_userprofile.aspx?uid=" + ID); // getting XML
        Document getDocument = parser.getDomElement(getResult); // getting DOM element
        NodeList nl = getDocument.getElementsByTagName("User");
        for (int i = 0; i < nl.getLength(); i++) {
            HashMap<String, String> map = new HashMap<>();
            Element e = (Element) nl.item(i);
            map.put("UserId", parser.getValue(e, "UserId"));
            map.put("Name", parser.getValue(e, "Name"));
            map.put("UserName", parser.getValue(e, "UserName"));
            map.put("UserImage", parser.getValue(e, "UserImage"));
            map.put("LikeCount", parser.getValue(e, "LikeCount"));
            map.put("UploadCount", parser.getValue(e, "UploadCount"));
            map.put("FollowingCount", parser.getValue(e, "FollowingCount"));
            map.put("FollowersCount", parser.getValue(e, "FollowersCount"));
            map.put("Message", parser.getValue(e, "Message"));
            map.put("CoverPicture", parser.getValue(e, "CoverPicture"));
            UserDetails.add(map);
        }
        return UserDetails;
    }
    /**
     * Comments on imageId, kept only when comment_from is non-empty. Each map stores that sender
     * id plus Name, UserImage, CommentTime and the Comment text.
     */
    private ArrayList<HashMap<String, String>> get_Comment_List(String imageId) {
        ArrayList<HashMap<String, String>> UserDetails = new ArrayList<>();
        XMLParser parser = new XMLParser();
        // making HTTP request
        String getResult = parser.getXmlFromUrl("http://api.photoshare.example/photoeditorpro/api/xml_commentlist.aspx?imageid=" + imageId); // getting XML
        Log.i("getResult Comment List", getResult);
        Document getDocument = parser.getDomElement(getResult); // getting DOM element
        NodeList nl = getDocument.getElementsByTagName("User");
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            if (!parser.getValue(e, "comment_from").isEmpty()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("comment_from", parser.getValue(e, "comment_from"));
                map.put("Name", parser.getValue(e, "Name"));
                map.put("UserImage", parser.getValue(e, "UserImage"));
                map.put("CommentTime", parser.getValue(e, "CommentTime"));
                map.put("Comment", parser.getValue(e, "Comment"));
                UserDetails.add(map);
            }
        }
        return UserDetails;
    }
    /**
     * Users who liked imageId, filtered and keyed like the follower list.
     */
    private ArrayList<HashMap<String, String>> get_Like_List(String imageId) {
        ArrayList<HashMap<String, String>> UserDetails = new ArrayList<>();
        XMLParser parser = new XMLParser();
        // making HTTP request
        String getResult = parser.getXmlFromUrl("http://api.photoshare.example/photoeditorpro/api/xml_imagelikelist.aspx?imageid=" + imageId); // getting XML
        Log.i("getResult LikeList", getResult);
        Document getDocument = parser.getDomElement(getResult); // getting DOM element
        NodeList nl = getDocument.getElementsByTagName("User");
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            if (!parser.getValue(e, "UserId").isEmpty()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("UserId", parser.getValue(e, "UserId"));
                map.put("Name", parser.getValue(e, "Name"));
                map.put("UserImage", parser.getValue(e, "UserImage"));
                UserDetails.add(map);
            }
        }
        return UserDetails;
    }
    /**
     * Images liked by userId, fetched through the lowercase xml_imagelikeuserid path; the maps are
     * narrower than those of getImagesLikeByUser.
     */
    private ArrayList<HashMap<String, String>> get_Like_List_by_login_user(String userId) {
        ArrayList<HashMap<String, String>> UserDetails = new ArrayList<>();
        XMLParser parser = new XMLParser();
        // making HTTP request
        String getResult = parser.getXmlFromUrl("http://api.photoshare.example/photoeditorpro/api/xml_imagelikeuserid.aspx?uid=" + userId); // getting XML
        Log.i("getResult LikeList", getResult);
        Document getDocument = parser.getDomElement(getResult); // getting DOM element
        NodeList nl = getDocument.getElementsByTagName("Image");
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            if (!parser.getValue(e, "ImageId").isEmpty()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("ImageId", parser.getValue(e, "ImageId"));
                map.put("ThumbImage", parser.getValue(e, "ThumbImage"));
                map.put("OrgImage", parser.getValue(e, "OrgImage"));
                UserDetails.add(map);
            }
        }
        return UserDetails;
    }

    /**
     * Details of one image, with its own catch: a failure during the fetch or parsing returns the
     * maps built so far, possibly none, and doInBackground never sees the exception.
     */
    public ArrayList<HashMap<String, String>> getImageDetails(String imageId) {
        ArrayList<HashMap<String, String>> Result = new ArrayList<>();
        try {
            XMLParser parser = new XMLParser();
            String getResult = parser.getXmlFromUrl("http://api.photoshare.example/PhotoEditorPro/API/xml_imagebyid.aspx?id=" + imageId); // getting XML
            Log.i("Image Detail", getResult);
            Document getDocument = parser.getDomElement(getResult); // getting DOM element
            NodeList nl = getDocument.getElementsByTagName("Image");
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<>();
                Element e = (Element) nl.item(i);
                map.put("ImageId", parser.getValue(e, "ImageId"));
                map.put("UserId", parser.getValue(e, "UserId"));
                map.put("Name", parser.getValue(e, "Name"));
                map.put("UserImage", parser.getValue(e, "UserImage"));
                map.put("CategoryId", parser.getValue(e, "CategoryId"));
                map.put("CategoryName", parser.getValue(e, "CategoryName"));
                map.put("OrgImage", parser.getValue(e, "OrgImage"));
                map.put("ThumbImage", parser.getValue(e, "ThumbImage"));
                // The Tags element is stored under lowercase tags, the only key here that differs
                // from its element name.
                map.put("tags", parser.getValue(e, "Tags"));
                map.put("UploadTime", parser.getValue(e, "UploadTime"));
                map.put("DownloadCount", parser.getValue(e, "DownloadCount"));
                map.put("ViewCount", parser.getValue(e, "ViewCount"));
                map.put("CommentCount", parser.getValue(e, "CommentCount"));
                map.put("SpamCount", parser.getValue(e, "SpamCount"));
                map.put("LikeCount", parser.getValue(e, "LikeCount"));
                map.put("Description", parser.getValue(e, "Description"));
                map.put("Message", parser.getValue(e, "Message"));
                Result.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }

    // the email and password arguments carry the longitude and latitude here
    public ArrayList<HashMap<String, String>> getPeopleMayYouKnow(String email, String password) {
        ArrayList<HashMap<String, String>> Result = new ArrayList<>();
        try {
            email = URLEncoder.encode(email.trim(), "utf-8");
            password = URLEncoder.encode(password.trim(), "utf-8");
        } catch (Exception ignored) {

        }
        XMLParser parser = new XMLParser();
        String getResult = parser.getXmlFromUrl("http://api.photoshare.example/photoeditorpro/api/xml_peopleyoumayknow.aspx?long=" + email + "&lat=" + password); // getting XML
        Document getDocument = parser.getDomElement(getResult); // getting DOM element
        NodeList nl = getDocument.getElementsByTagName("PeopleYouMayKnow");
        for (int i = 0; i < nl.getLength(); i++) {
            HashMap<String, String> map = new HashMap<>();
            Element e = (Element) nl.item(i);

            map.put("UserId", parser.getValue(e, "UserId"));
            map.put("Name", parser.getValue(e, "Name"));
            map.put("UserImage", parser.getValue(e, "UserImage"));
            map.put("Distance", parser.getValue(e, "Distance"));
            Result.add(map);
        }
        return Result;
    }

    /**
     * Fetches a fixed list with no parameters and keeps every PeopleYouMayKnow element, without
     * the Distance field that the nearby query reads.
     */
    public ArrayList<HashMap<String, String>> getPeopleMayYouKnowTopProfile() {
        ArrayList<HashMap<String, String>> Result = new ArrayList<>();


        XMLParser parser = new XMLParser();
        String getResult = parser.getXmlFromUrl("http://api.photoshare.example/photoeditorpro/api/xml_TopPeopleYouMayKnow.aspx"); // getting XML
        Document getDocument = parser.getDomElement(getResult); // getting DOM element
        NodeList nl = getDocument.getElementsByTagName("PeopleYouMayKnow");
        for (int i = 0; i < nl.getLength(); i++) {
            HashMap<String, String> map = new HashMap<>();
            Element e = (Element) nl.item(i);

            map.put("UserId", parser.getValue(e, "UserId"));
            map.put("Name", parser.getValue(e, "Name"));
            map.put("UserImage", parser.getValue(e, "UserImage"));
            Result.add(map);
        }

        return Result;
    }

    /**
     * Sends trimmed, encoded credentials plus mRID and turns each UserDetail element into a map;
     * an empty list means no UserDetail element came back.
     */
    public ArrayList<HashMap<String, String>> getUserLogin(String email, String Password, String mRID) {
        ArrayList<HashMap<String, String>> Result = new ArrayList<>();


        // Trimming runs before encoding, so surrounding spaces are removed rather than sent as +.
        try {
            email = URLEncoder.encode(email.trim(), "utf-8");
            Password = URLEncoder.encode(Password.trim(), "utf-8");
        } catch (Exception ignored) {

        }
        XMLParser parser = new XMLParser();
        // mRID is appended without encoding, so it must already be URL-safe; null becomes the text
        // null in the query.
        String getResult = parser.getXmlFromUrl("http://api.photoshare.example/PhotoEditorPro/API/xml_login.aspx?email=" + email + "&pwd=" + Password + "&rid=" + mRID);
        Document getDocument = parser.getDomElement(getResult); // getting DOM element
        NodeList nl = getDocument.getElementsByTagName("UserDetail");
        for (int i = 0; i < nl.getLength(); i++) {
            HashMap<String, String> map = new HashMap<>();
            Element e = (Element) nl.item(i);

            map.put("UserId", parser.getValue(e, "UserId"));
            map.put("Name", parser.getValue(e, "Name"));
            map.put("Email", parser.getValue(e, "Email"));
            map.put("Password", parser.getValue(e, "Password"));
            map.put("Message", parser.getValue(e, "Message"));
            Result.add(map);
        }
        return Result;
    }

    /**
     * Registers from the fields set by the twelve-argument constructor rather than from
     * parameters. It overwrites Email, Password, Name, country and mobileTimeZone with their
     * encoded forms, so encoding them a second time would turn a b into a+b and then a%2Bb.
     */
    public ArrayList<HashMap<String, String>> getUserRegistration() {
        ArrayList<HashMap<String, String>> Result = new ArrayList<>();


        // The steps run in order inside one try, so the first one that throws stops the rest:
        // later fields keep their raw values and deviceId stays null.
        try {
            Email = URLEncoder.encode(Email.trim(), "utf-8");
            Password = URLEncoder.encode(Password.trim(), "utf-8");
            Name = URLEncoder.encode(Name.trim(), "utf-8");
            country = URLEncoder.encode(country.trim(), "utf-8");
            mobileTimeZone = URLEncoder.encode(mobileTimeZone.trim(), "utf-8");
            TelephonyManager telephonyManager = (TelephonyManager)
                    mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // When this returns null or the call throws, the URL below uses the caller's mDeviceId
            // instead.
            deviceId = telephonyManager.getDeviceId();

        } catch (Exception ignored) {

        }
        // Coordinates are appended as doubles, e.g. 0.0 when not supplied, and mRId is appended
        // unencoded.
        String URL = "http://api.photoshare.example/PhotoEditorPro/API/xml_registration.aspx?email=" + Email + "&pwd=" + Password
                + "&name=" + Name + "&deviceid=" + (deviceId != null ? deviceId : mDeviceId)
                + "&country=" + country + "&TimeZone=" + mobileTimeZone
                + "&rid=" + mRId + "&long=" + longitude + "&lat=" + latitude;
        // The mask matches because Password already holds the encoded value that went into URL;
        // e.g. a b was stored as a+b, so the substring replaced is &pwd=a+b.
        Log.i("Registration URL", URL.replace("&pwd=" + Password, "&pwd=***"));
        XMLParser parser = new XMLParser();


        String getResult = parser.getXmlFromUrl(URL);
        Log.i("Registration RESPONSE", getResult);
        Document getDocument = parser.getDomElement(getResult); // getting DOM element
        NodeList nl = getDocument.getElementsByTagName("UserDetail");


        for (int i = 0; i < nl.getLength(); i++) {
            HashMap<String, String> map = new HashMap<>();
            Element e = (Element) nl.item(i);

            map.put("UserId", parser.getValue(e, "UserId"));
            map.put("Name", parser.getValue(e, "Name"));
            map.put("UserName", parser.getValue(e, "UserName"));
            map.put("Email", parser.getValue(e, "Email"));
            map.put("Password", parser.getValue(e, "Password"));
            map.put("Message", parser.getValue(e, "Message"));
            Result.add(map);
        }
        return Result;
    }

    /**
     * Runs on the main thread with the list from doInBackground and forwards it unchanged. The
     * list is never null: it is empty after a failure or an unknown key, so the listener can test
     * its size.
     */
    @Override
    protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
        super.onPostExecute(result);
        listener.onTaskCompleted(result);
    }


}
