// Stands in for the app's own social backend, the XML-over-HTTP API (*.aspx under /PhotoEditorPro/API/, any case) that
// the social screens call at placeholder hosts (api.photoshare/.photoservice/.photoapp/.feedservice/.editorservice/
// .photoeditor/.photoeditor-service .example). Plain Java (com.sun.net.httpserver, ImageIO), no canned answers: users,
// images, likes, comments, follows, notifications and spam reports live in an in-memory store; what is posted is
// what later comes back.
//
// Start:  java stubs/com/branerix/stubserver/SocialServer.java [port]     (default port 8098)
// Tests:  HttpServer s = SocialServer.start(0);
//         System.setProperty(BackendConfig.PROPERTY, "http://127.0.0.1:" + s.getAddress().getPort());
//         ... s.stop(0); SocialServer.reset() empties the store.
// The app reaches it through the setting photoeditor.backend (com.branerix.photoeditor.BackendConfig), which keeps
// each URL's path and query and swaps its host.
//
// Endpoints (GET unless marked POST; query names are matched without regard to case; an empty list is the bare root
// element; "Message" empty means OK):
//   xml_login.aspx?email&pwd&rid                       -> <UserDetail> UserId Name Email Password Message
//                                                         (unknown email or wrong password: Message "Invalid email or password")
//   xml_registration.aspx?email&pwd&name&deviceid&country&TimeZone&rid&long&lat
//                                                      -> <UserDetail> UserId Name UserName Email Password Message
//                                                         (email already used: Message "Email already exists")
//   xml_forgotpassword.aspx?email                      -> <Follow> Message "Success" | "Email not registered"
//   xml_updateuserinfo.aspx?name&pwd&uid               -> <Follow> Message "Success" (pwd "null"/empty keeps the old one)
//   pushnotification.aspx?rid&Email&timezone&country   -> <Details> Message "Success" (stores the device id)
//   xml_getFollowers.aspx?userid, xml_getFollowing.aspx?userid -> <User> UserId Name UserImage
//   xml_Follow.aspx?userid&Followers&Type=Follow|UnFollow&Name -> <User> Message "Success" (Followers, named Name, follows userid)
//   xml_FollowOrNot.aspx?profileid&loginid&Name        -> <Follow> Message "Follow" (loginid follows profileid) | "Not Follow"
//   xml_TopPeopleYouMayKnow.aspx                       -> <PeopleYouMayKnow> UserId Name UserImage (most followed first)
//   xml_peopleyoumayknow.aspx?long&lat                 -> <PeopleYouMayKnow> UserId Name UserImage Distance (km, nearest first)
//   xml_search.aspx?people=people&keyword              -> <UserDetail> UserId Name UserImage (name or email contains keyword)
//   xml_search.aspx?tags=photo&keyword[&pnumber&imgperpage] -> <Image> (all image fields; tags or description contain keyword)
//   xml_userprofile.aspx?uid                           -> <User> UserId Name UserName UserImage LikeCount UploadCount
//                                                         FollowingCount FollowersCount CoverPicture Message
//   xml_UploadedImageByUser.aspx?uid[&pnumber&imgperpage] -> <Image> (all image fields), newest first
//   xml_imagebycategoryid.aspx?cid[&pnumber&imgperpage]   -> <Image> (all image fields), newest first
//   xml_imagebyid.aspx?id                              -> <Image> (all image fields + SpamCount), Message "Image not found" if none
//   xml_Explore.aspx                                   -> <Category> (all image fields): up to 6 newest images per category
//   xml_NewsFeed.aspx?userid[&pnumber&imgperpage]      -> <NewsFeed> (image fields): uploads of the user and of whom they follow
//   xml_ImageLike.aspx?ImageId&UserId&Type=Like|DisLike&Name&ImageProfileId
//                                                      -> <LikeDetail> Message "Success" | "Already Exist" (Like) | "Not Like" (DisLike)
//   xml_likeornot.aspx?imageid&userid                  -> <LikeDetail> Message "Like" | "Not Like"
//   xml_imagelikelist.aspx?imageid                     -> <User> UserId Name UserImage (who liked the image)
//   xml_imagelikeuserid.aspx?uid                       -> <Image> ImageId CategoryId ThumbImage GridImage OrgImage (images the user liked)
//   xml_Comment.aspx?uid&ImageId&comment               -> <Details> Message "Success"
//   xml_commentlist.aspx?imageid                       -> <User> comment_from Name UserImage CommentTime Comment (oldest first)
//   xml_reportspam.aspx?ImageId&uid&abuseid            -> <LikeDetail> Message "Successfull"
//   xml_updatecount.aspx?ImageId&Type=download         -> <ImageDetail> Message "Success" (DownloadCount + 1)
//   xml_updateviewcount.aspx?ImageId                   -> <ImageDetail> Message "Success" (ViewCount + 1)
//   xml_getnotification.aspx?userid                    -> <LikeNotification> NotificationID FromID Message LikerImage ImageId
//                                                         NotificationTime rowNum (newest first; likes carry ImageId, follows don't;
//                                                         none: one element with Message "No new Notification")
//   POST xml_uploadimage.aspx?uid&CategoryName|CategoryId&Description&Tags, body = the image file
//                                                      -> <Image> ImageId OrgImage ThumbImage Message
//   POST xml_uploadprofilepic.aspx?uid, body = the image file -> <User> UserImage Message
//   GET  /PhotoEditorPro/Images/{id}.jpg, /PhotoEditorPro/Thumbs/{id}.jpg, /PhotoEditorPro/UserImages/{uid}.jpg (404 if none)
//   GET  /PhotoEditorPro/Admin/DMCA.html, Admin/TermsAndConditions.html, admin/PrivacyPolicy.html (legal pages)
// Image fields: CategoryId CategoryName ImageId OrgImage ThumbImage Description Tags Name UploadTime UserId UserImage
// CommentCount DownloadCount LikeCount ViewCount Message. Pages are 1-based (pnumber); without pnumber all rows come.
// Times are ages ("just now", "5m", "2h", "3d").
package com.branerix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class SocialServer {

    static final class User {
        int id;
        String name, email, password, deviceId, country, timeZone, rid;
        double longitude, latitude;
        boolean located;
        byte[] picture;
    }

    static final class Image {
        int id, userId, categoryId, viewCount, downloadCount, spamCount;
        String description, tags;
        long uploaded;
        byte[] org, thumb;
    }

    static final class Comment {
        int imageId, userId;
        String text;
        long time;
    }

    static final class Notification {
        int id, toUser, fromUser, imageId;
        String message;
        long time;
    }

    // The store; every access holds the SocialServer.class lock.
    private static final Map<Integer, User> users = new LinkedHashMap<>();
    private static final Map<Integer, Image> images = new LinkedHashMap<>();
    private static final Map<Integer, String> categories = new LinkedHashMap<>();
    private static final Set<String> likes = new LinkedHashSet<>();      // "imageId:userId"
    private static final Set<String> follows = new LinkedHashSet<>();    // "follower:followed"
    private static final List<Comment> comments = new ArrayList<>();
    private static final List<Notification> notifications = new ArrayList<>();
    private static final List<String> spamReports = new ArrayList<>();   // "imageId:userId:abuseId"
    private static final List<String> passwordMails = new ArrayList<>(); // emails a reset was sent to
    private static int nextId = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8098;
        HttpServer server = start(port);
        System.out.println("SocialServer on http://127.0.0.1:" + server.getAddress().getPort()
                + " (set photoeditor.backend to this address)");
    }

    /** Starts the server on the given port (0 picks a free one) and returns it running. */
    public static HttpServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", SocialServer::handle);
        server.start();
        return server;
    }

    /** Empties the store. */
    public static synchronized void reset() {
        users.clear();
        images.clear();
        categories.clear();
        likes.clear();
        follows.clear();
        comments.clear();
        notifications.clear();
        spamReports.clear();
        passwordMails.clear();
        nextId = 1;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String lower = path.toLowerCase(Locale.ROOT);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String page = lower.substring(lower.lastIndexOf('/') + 1);
            if (lower.contains("/images/") || lower.contains("/thumbs/") || lower.contains("/userimages/")) {
                byte[] bytes = picture(lower, page);
                if (bytes == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/jpeg", bytes);
                }
                return;
            }
            if (page.endsWith(".html")) {
                String title = page.startsWith("dmca") ? "DMCA" : page.startsWith("terms") ? "Terms and Conditions"
                        : page.startsWith("privacy") ? "Privacy Policy" : null;
                if (title == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>"
                            + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String xml;
            synchronized (SocialServer.class) {
                xml = answer(page, q, body, base);
            }
            if (xml == null) {
                send(exchange, 404, "text/plain", ("unknown endpoint " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "text/xml; charset=utf-8",
                        ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String answer(String page, Map<String, String> q, byte[] body, String base) {
        switch (page) {
            case "xml_login.aspx": {
                User u = byEmail(q.get("email"));
                if (u == null || !u.password.equals(q.get("pwd"))) {
                    return list("UserDetails", element("UserDetail", "Message", "Invalid email or password"));
                }
                if (q.get("rid") != null) {
                    u.rid = q.get("rid");
                }
                return list("UserDetails", element("UserDetail", "UserId", u.id, "Name", u.name, "Email", u.email,
                        "Password", u.password, "Message", ""));
            }
            case "xml_registration.aspx": {
                String email = nz(q.get("email")).trim();
                String message = email.isEmpty() || nz(q.get("pwd")).isEmpty() || nz(q.get("name")).trim().isEmpty()
                        ? "Name, email and password are required" : byEmail(email) != null ? "Email already exists" : null;
                if (message != null) {
                    return list("UserDetails", element("UserDetail", "Message", message));
                }
                User u = new User();
                u.id = nextId++;
                u.email = email;
                u.password = q.get("pwd");
                u.name = q.get("name").trim();
                u.deviceId = q.get("deviceid");
                u.country = q.get("country");
                u.timeZone = q.get("timezone");
                u.rid = q.get("rid");
                u.longitude = number(q.get("long"));
                u.latitude = number(q.get("lat"));
                u.located = u.longitude != 0 || u.latitude != 0;
                users.put(u.id, u);
                return list("UserDetails", element("UserDetail", "UserId", u.id, "Name", u.name, "UserName", u.name,
                        "Email", u.email, "Password", u.password, "Message", ""));
            }
            case "xml_forgotpassword.aspx": {
                User u = byEmail(q.get("email"));
                if (u != null) {
                    passwordMails.add(u.email);
                }
                return list("Follows", element("Follow", "Message", u != null ? "Success" : "Email not registered"));
            }
            case "xml_updateuserinfo.aspx": {
                User u = user(q.get("uid"));
                if (u == null) {
                    return list("Follows", element("Follow", "Message", "User not found"));
                }
                if (!nz(q.get("name")).trim().isEmpty()) {
                    u.name = q.get("name").trim();
                }
                String pwd = nz(q.get("pwd"));
                if (!pwd.isEmpty() && !pwd.equals("null")) {
                    u.password = pwd;
                }
                return list("Follows", element("Follow", "Message", "Success"));
            }
            case "pushnotification.aspx": {
                User u = byEmail(q.get("email"));
                if (u != null) {
                    u.rid = q.get("rid");
                }
                return list("Details", element("Details", "Message", "Success"));
            }
            case "xml_getfollowers.aspx":
            case "xml_getfollowing.aspx": {
                boolean followers = page.equals("xml_getfollowers.aspx");
                int id = (int) number(q.get("userid"));
                StringBuilder out = new StringBuilder();
                for (String f : follows) {
                    String[] p = f.split(":");
                    int other = Integer.parseInt(followers ? p[0] : p[1]);
                    if (Integer.parseInt(followers ? p[1] : p[0]) == id && users.containsKey(other)) {
                        out.append(person("User", users.get(other), base));
                    }
                }
                return list("Users", out);
            }
            case "xml_follow.aspx": {
                User followed = user(q.get("userid"));
                User follower = user(q.get("followers"));
                if (follower == null || followed == null || follower == followed) {
                    return list("Users", element("User", "Message", "User not found"));
                }
                String key = follower.id + ":" + followed.id;
                if (nz(q.get("type")).equalsIgnoreCase("UnFollow")) {
                    follows.remove(key);
                } else if (follows.add(key)) {
                    notify(followed.id, follower.id, 0, follower.name + " started following you");
                }
                return list("Users", element("User", "Message", "Success"));
            }
            case "xml_followornot.aspx":
                return list("Follows", element("Follow", "Message",
                        follows.contains((int) number(q.get("loginid")) + ":" + (int) number(q.get("profileid")))
                                ? "Follow" : "Not Follow"));
            case "xml_toppeopleyoumayknow.aspx": {
                List<User> all = new ArrayList<>(users.values());
                all.sort(Comparator.comparingInt((User u) -> -countFollowers(u.id)).thenComparingInt(u -> u.id));
                StringBuilder out = new StringBuilder();
                for (User u : all.subList(0, Math.min(20, all.size()))) {
                    out.append(person("PeopleYouMayKnow", u, base));
                }
                return list("PeopleYouMayKnows", out);
            }
            case "xml_peopleyoumayknow.aspx": {
                double lon = number(q.get("long"));
                double lat = number(q.get("lat"));
                List<User> all = new ArrayList<>();
                for (User u : users.values()) {
                    if (u.located) {
                        all.add(u);
                    }
                }
                all.sort(Comparator.comparingDouble(u -> distance(lat, lon, u.latitude, u.longitude)));
                StringBuilder out = new StringBuilder();
                for (User u : all.subList(0, Math.min(20, all.size()))) {
                    out.append(element("PeopleYouMayKnow", "UserId", u.id, "Name", u.name, "UserImage", userImage(u, base),
                            "Distance", String.format(Locale.ROOT, "%.1f", distance(lat, lon, u.latitude, u.longitude))));
                }
                return list("PeopleYouMayKnows", out);
            }
            case "xml_search.aspx": {
                String keyword = nz(q.get("keyword")).trim().toLowerCase(Locale.ROOT);
                StringBuilder out = new StringBuilder();
                if (q.containsKey("people")) {
                    for (User u : users.values()) {
                        if (!keyword.isEmpty() && (u.name.toLowerCase(Locale.ROOT).contains(keyword)
                                || u.email.toLowerCase(Locale.ROOT).contains(keyword))) {
                            out.append(person("UserDetail", u, base));
                        }
                    }
                    return list("UserDetails", out);
                }
                List<Image> found = new ArrayList<>();
                for (Image i : newestFirst()) {
                    if (!keyword.isEmpty() && (nz(i.tags).toLowerCase(Locale.ROOT).contains(keyword)
                            || nz(i.description).toLowerCase(Locale.ROOT).contains(keyword))) {
                        found.add(i);
                    }
                }
                return imageList("Image", page(found, q), base);
            }
            case "xml_userprofile.aspx": {
                User u = user(q.get("uid"));
                if (u == null) {
                    return list("Users", element("User", "Message", "User not found"));
                }
                int liked = 0, uploads = 0, following = 0;
                for (String l : likes) {
                    Image i = images.get(Integer.parseInt(l.split(":")[0]));
                    if (i != null && i.userId == u.id) {
                        liked++;
                    }
                }
                for (Image i : images.values()) {
                    if (i.userId == u.id) {
                        uploads++;
                    }
                }
                for (String f : follows) {
                    if (f.startsWith(u.id + ":")) {
                        following++;
                    }
                }
                return list("Users", element("User", "UserId", u.id, "Name", u.name, "UserName", u.name,
                        "UserImage", userImage(u, base), "LikeCount", liked, "UploadCount", uploads,
                        "FollowingCount", following, "FollowersCount", countFollowers(u.id), "CoverPicture", "",
                        "Message", ""));
            }
            case "xml_uploadedimagebyuser.aspx":
            case "xml_imagebycategoryid.aspx": {
                boolean byUser = page.equals("xml_uploadedimagebyuser.aspx");
                int id = (int) number(q.get(byUser ? "uid" : "cid"));
                List<Image> found = new ArrayList<>();
                for (Image i : newestFirst()) {
                    if ((byUser ? i.userId : i.categoryId) == id) {
                        found.add(i);
                    }
                }
                return imageList("Image", page(found, q), base);
            }
            case "xml_imagebyid.aspx": {
                Image i = images.get((int) number(q.get("id")));
                if (i == null) {
                    return list("Images", element("Image", "Message", "Image not found"));
                }
                return list("Images", imageElement("Image", i, base, "SpamCount", i.spamCount));
            }
            case "xml_explore.aspx": {
                StringBuilder out = new StringBuilder();
                for (Integer cid : categories.keySet()) {
                    int n = 0;
                    for (Image i : newestFirst()) {
                        if (i.categoryId == cid && n++ < 6) {
                            out.append(imageElement("Category", i, base));
                        }
                    }
                }
                return list("Categories", out);
            }
            case "xml_newsfeed.aspx": {
                int id = (int) number(q.get("userid"));
                List<Image> found = new ArrayList<>();
                for (Image i : newestFirst()) {
                    if (i.userId == id || follows.contains(id + ":" + i.userId)) {
                        found.add(i);
                    }
                }
                return imageList("NewsFeed", page(found, q), base);
            }
            case "xml_imagelike.aspx": {
                Image i = images.get((int) number(q.get("imageid")));
                User u = user(q.get("userid"));
                if (i == null || u == null) {
                    return list("LikeDetails", element("LikeDetail", "Message", "Image not found"));
                }
                String key = i.id + ":" + u.id;
                String message;
                if (nz(q.get("type")).equalsIgnoreCase("DisLike")) {
                    message = likes.remove(key) ? "Success" : "Not Like";
                } else if (likes.add(key)) {
                    notify(i.userId, u.id, i.id, u.name + " liked your picture");
                    message = "Success";
                } else {
                    message = "Already Exist";
                }
                return list("LikeDetails", element("LikeDetail", "Message", message));
            }
            case "xml_likeornot.aspx":
                return list("LikeDetails", element("LikeDetail", "Message",
                        likes.contains((int) number(q.get("imageid")) + ":" + (int) number(q.get("userid"))) ? "Like" : "Not Like"));
            case "xml_imagelikelist.aspx": {
                int id = (int) number(q.get("imageid"));
                StringBuilder out = new StringBuilder();
                for (String l : likes) {
                    String[] p = l.split(":");
                    User u = users.get(Integer.parseInt(p[1]));
                    if (Integer.parseInt(p[0]) == id && u != null) {
                        out.append(person("User", u, base));
                    }
                }
                return list("Users", out);
            }
            case "xml_imagelikeuserid.aspx": {
                int id = (int) number(q.get("uid"));
                StringBuilder out = new StringBuilder();
                for (String l : likes) {
                    String[] p = l.split(":");
                    Image i = images.get(Integer.parseInt(p[0]));
                    if (Integer.parseInt(p[1]) == id && i != null) {
                        out.append(element("Image", "ImageId", i.id, "CategoryId", i.categoryId,
                                "ThumbImage", base + "/PhotoEditorPro/Thumbs/" + i.id + ".jpg",
                                "GridImage", base + "/PhotoEditorPro/Thumbs/" + i.id + ".jpg",
                                "OrgImage", base + "/PhotoEditorPro/Images/" + i.id + ".jpg", "Message", ""));
                    }
                }
                return list("Images", out);
            }
            case "xml_comment.aspx": {
                Image i = images.get((int) number(q.get("imageid")));
                User u = user(q.get("uid"));
                if (i == null || u == null || nz(q.get("comment")).trim().isEmpty()) {
                    return list("Details", element("Details", "Message", "Comment not saved"));
                }
                Comment c = new Comment();
                c.imageId = i.id;
                c.userId = u.id;
                c.text = q.get("comment");
                c.time = System.currentTimeMillis();
                comments.add(c);
                return list("Details", element("Details", "Message", "Success"));
            }
            case "xml_commentlist.aspx": {
                int id = (int) number(q.get("imageid"));
                StringBuilder out = new StringBuilder();
                for (Comment c : comments) {
                    User u = users.get(c.userId);
                    if (c.imageId == id && u != null) {
                        out.append(element("User", "comment_from", u.id, "Name", u.name, "UserImage", userImage(u, base),
                                "CommentTime", age(c.time), "Comment", c.text));
                    }
                }
                return list("Users", out);
            }
            case "xml_reportspam.aspx": {
                Image i = images.get((int) number(q.get("imageid")));
                if (i == null) {
                    return list("LikeDetails", element("LikeDetail", "Message", "Image not found"));
                }
                i.spamCount++;
                spamReports.add(i.id + ":" + nz(q.get("uid")) + ":" + nz(q.get("abuseid")));
                return list("LikeDetails", element("LikeDetail", "Message", "Successfull"));
            }
            case "xml_updatecount.aspx":
            case "xml_updateviewcount.aspx": {
                Image i = images.get((int) number(q.get("imageid")));
                if (i == null) {
                    return list("ImageDetails", element("ImageDetail", "Message", "Image not found"));
                }
                if (page.equals("xml_updateviewcount.aspx")) {
                    i.viewCount++;
                } else {
                    i.downloadCount++;
                }
                return list("ImageDetails", element("ImageDetail", "Message", "Success"));
            }
            case "xml_getnotification.aspx": {
                int id = (int) number(q.get("userid"));
                StringBuilder out = new StringBuilder();
                int row = 0;
                for (int k = notifications.size() - 1; k >= 0; k--) {
                    Notification n = notifications.get(k);
                    User from = users.get(n.fromUser);
                    if (n.toUser == id && from != null) {
                        out.append(element("LikeNotification", "NotificationID", n.id, "FromID", n.fromUser,
                                "Message", n.message, "LikerImage", userImage(from, base),
                                "ImageId", n.imageId == 0 ? "" : String.valueOf(n.imageId),
                                "NotificationTime", age(n.time), "rowNum", ++row));
                    }
                }
                if (row == 0) {
                    out.append(element("LikeNotification", "Message", "No new Notification"));
                }
                return list("LikeNotifications", out);
            }
            case "xml_uploadimage.aspx": {
                User u = user(q.get("uid"));
                if (u == null || body.length == 0) {
                    return list("Images", element("Image", "Message", "Error: user and image are required"));
                }
                Image i = new Image();
                i.id = nextId++;
                i.userId = u.id;
                i.categoryId = category(q.get("categoryid"), q.get("categoryname"));
                i.description = nz(q.get("description"));
                i.tags = nz(q.get("tags"));
                i.uploaded = System.currentTimeMillis();
                i.org = body;
                i.thumb = thumbnail(body);
                images.put(i.id, i);
                return list("Images", element("Image", "ImageId", i.id,
                        "OrgImage", base + "/PhotoEditorPro/Images/" + i.id + ".jpg",
                        "ThumbImage", base + "/PhotoEditorPro/Thumbs/" + i.id + ".jpg", "Message", ""));
            }
            case "xml_uploadprofilepic.aspx": {
                User u = user(q.get("uid"));
                if (u == null || body.length == 0) {
                    return list("Users", element("User", "Message", "Error: user and image are required"));
                }
                u.picture = body;
                return list("Users", element("User", "UserImage", userImage(u, base), "Message", ""));
            }
            default:
                return null;
        }
    }

    // ---- store helpers ----

    private static User user(String id) {
        return users.get((int) number(id));
    }

    private static User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(nz(email).trim())) {
                return u;
            }
        }
        return null;
    }

    private static int countFollowers(int id) {
        int n = 0;
        for (String f : follows) {
            if (f.endsWith(":" + id)) {
                n++;
            }
        }
        return n;
    }

    private static int category(String id, String name) {
        if (id != null && categories.containsKey((int) number(id))) {
            return (int) number(id);
        }
        String label = nz(name).trim().isEmpty() ? "Other" : name.trim();
        for (Map.Entry<Integer, String> c : categories.entrySet()) {
            if (c.getValue().equalsIgnoreCase(label)) {
                return c.getKey();
            }
        }
        int cid = nextId++;
        categories.put(cid, label);
        return cid;
    }

    private static void notify(int to, int from, int imageId, String message) {
        Notification n = new Notification();
        n.id = nextId++;
        n.toUser = to;
        n.fromUser = from;
        n.imageId = imageId;
        n.message = message;
        n.time = System.currentTimeMillis();
        notifications.add(n);
    }

    private static List<Image> newestFirst() {
        List<Image> all = new ArrayList<>(images.values());
        all.sort(Comparator.comparingInt((Image i) -> -i.id));
        return all;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        if (q.get("pnumber") == null) {
            return all;
        }
        int per = q.get("imgperpage") == null ? 24 : Math.max(1, (int) number(q.get("imgperpage")));
        int from = Math.max(0, ((int) number(q.get("pnumber")) - 1) * per);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + per));
    }

    private static byte[] picture(String lower, String page) {
        int id = (int) number(page.replace(".jpg", ""));
        synchronized (SocialServer.class) {
            if (lower.contains("/userimages/")) {
                User u = users.get(id);
                return u == null ? null : u.picture;
            }
            Image i = images.get(id);
            return i == null ? null : lower.contains("/thumbs/") ? i.thumb : i.org;
        }
    }

    private static byte[] thumbnail(byte[] original) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(original));
            if (image == null || Math.max(image.getWidth(), image.getHeight()) <= 300) {
                return original;
            }
            double scale = 300.0 / Math.max(image.getWidth(), image.getHeight());
            int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
            int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
            BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = small.createGraphics();
            g.drawImage(image, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(small, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            return original;
        }
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String age(long time) {
        long s = Math.max(0, (System.currentTimeMillis() - time) / 1000);
        return s < 60 ? "just now" : s < 3600 ? s / 60 + "m" : s < 86400 ? s / 3600 + "h" : s / 86400 + "d";
    }

    // ---- XML ----

    private static String userImage(User u, String base) {
        return base + "/PhotoEditorPro/UserImages/" + u.id + ".jpg";
    }

    private static String person(String tag, User u, String base) {
        return element(tag, "UserId", u.id, "Name", u.name, "UserImage", userImage(u, base));
    }

    private static String imageList(String tag, List<Image> list, String base) {
        StringBuilder out = new StringBuilder();
        for (Image i : list) {
            out.append(imageElement(tag, i, base));
        }
        return list(tag + "s", out);
    }

    private static String imageElement(String tag, Image i, String base, Object... extra) {
        int likeCount = 0, commentCount = 0;
        for (String l : likes) {
            if (l.startsWith(i.id + ":")) {
                likeCount++;
            }
        }
        for (Comment c : comments) {
            if (c.imageId == i.id) {
                commentCount++;
            }
        }
        User u = users.get(i.userId);
        Object[] fields = {"CategoryId", i.categoryId, "CategoryName", categories.get(i.categoryId), "ImageId", i.id,
                "OrgImage", base + "/PhotoEditorPro/Images/" + i.id + ".jpg",
                "ThumbImage", base + "/PhotoEditorPro/Thumbs/" + i.id + ".jpg", "Description", i.description,
                "Tags", i.tags, "Name", u == null ? "" : u.name, "UploadTime", age(i.uploaded), "UserId", i.userId,
                "UserImage", u == null ? "" : userImage(u, base), "CommentCount", commentCount,
                "DownloadCount", i.downloadCount, "LikeCount", likeCount, "ViewCount", i.viewCount, "Message", ""};
        Object[] all = new Object[fields.length + extra.length];
        System.arraycopy(fields, 0, all, 0, fields.length);
        System.arraycopy(extra, 0, all, fields.length, extra.length);
        return element(tag, all);
    }

    private static String element(String tag, Object... nameValues) {
        StringBuilder out = new StringBuilder("<").append(tag).append('>');
        for (int k = 0; k < nameValues.length; k += 2) {
            out.append('<').append(nameValues[k]).append('>').append(escape(String.valueOf(
                    nameValues[k + 1] == null ? "" : nameValues[k + 1]))).append("</").append(nameValues[k]).append('>');
        }
        return out.append("</").append(tag).append('>').toString();
    }

    private static String list(String root, CharSequence children) {
        return "<" + root + ">" + children + "</" + root + ">";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- HTTP ----

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq)).toLowerCase(Locale.ROOT);
            q.putIfAbsent(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(nz(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
