package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server: the API behind StubServer. Users, follows, posts (sticker packs
 * and videos), likes, comments, reports and notifications live in memory and are saved to
 * state.json in the data folder after each call; uploads go under files/ there. Categories,
 * languages, artists and countries come from data.json beside this class. The OTP that the real
 * server e-mails is printed to stdout.
 */
class Api {

    static final int PER_PAGE = 10;
    static final int STICKER = 1, VIDEO = 2;
    static final int LIKED = 1, COMMENTED = 2, FOLLOWED = 4;

    /** A file part of a multipart request. */
    static class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    static class User {
        String id, name, email, password, first, last, bio = "", country = "", photo = "", otp;
        String emailVerified = "0", badge = "0", created, updated, pushKey;
    }

    static class Post {
        String id, user, title, description, wall = "", zip = "", video = "", thumb = "", size = "0", created;
        int type, downloads, views;
        boolean published = true;
        List<String> categories = new ArrayList<>(), artists = new ArrayList<>(), languages = new ArrayList<>();
        List<String> tags = new ArrayList<>(), stickers = new ArrayList<>();
        Set<String> likes = new HashSet<>();
    }

    static class Comment {
        String post, user, text, date;
    }

    static class Notification {
        String to, from, post, type, text;
    }

    static class Report {
        String user, post, type, message, date;
    }

    static class State {
        int lastId;
        List<User> users = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Notification> notifications = new ArrayList<>();
        List<Report> reports = new ArrayList<>();
        /** "follower>followed" */
        Set<String> follows = new HashSet<>();
    }

    static class Item {
        String id, name;
    }

    static class Catalog {
        List<Item> categories, languages, artists, countries;
    }

    private final File dataDir;
    private final String baseUrl;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final Catalog catalog;
    private final Random random = new Random();
    private State state = new State();

    Api(File dataDir, String baseUrl) throws IOException {
        this.dataDir = dataDir;
        this.baseUrl = baseUrl;
        try (Reader in = new InputStreamReader(Api.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            catalog = gson.fromJson(in, Catalog.class);
        }
        File saved = new File(dataDir, "state.json");
        if (saved.exists()) {
            state = gson.fromJson(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8), State.class);
        }
        makeIcons("category", catalog.categories, new Color(0xE91E63));
        makeIcons("language", catalog.languages, new Color(0x3F51B5));
        makeIcons("artist", catalog.artists, new Color(0x009688));
    }

    /** A file under the data folder's files/, or null. */
    File file(String path) {
        File root = new File(dataDir, "files");
        File file = new File(dataDir, path);
        try {
            return file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) && file.isFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The answer to one API call (a JSON tree), or null for an unknown call. */
    synchronized Object call(String name, Map<String, String> p, Map<String, Upload> f) {
        Object answer = dispatch(name, p, f);
        try {
            save();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    private Object dispatch(String name, Map<String, String> p, Map<String, Upload> f) {
        String viewer = p.get("request_user_Id");
        switch (name) {
            // users
            case "sticker_api/registeruser": return register(p);
            case "sticker_api/isusernameavailable": return userByName(p.get("user_name")) == null ? ok("available") : fail(404, "User name already taken");
            case "sticker_api/isemailavailable": return userByEmail(p.get("user_email")) == null ? ok("available") : fail(404, "Email already registered");
            case "sticker_api/chklogin": return login(p);
            case "sticker_api/verifyOTP": return verifyOtp(p);
            case "sticker_api/resendOTP": return resendOtp(p);
            case "sticker_api/updateEmail": return updateEmail(p);
            case "sticker_api/updatePassword": return updatePassword(p);
            case "sticker_api/updateFnameLnameANDUserBio": return updateUser(p, "first_name", "last_name", "user_bio");
            case "sticker_api/updateuserbioandcountryid": return updateUser(p, "user_bio", "country_Id");
            case "sticker_api/updateuserprofilephoto": return updatePhoto(p, f);
            case "sticker_api/updatepushnotificationkey": return updateUser(p, "notification_key");
            case "sticker_api/getuserdetails": return userDetails(p);
            // following
            case "sticker_api/followuser": return follow(p.get("request_user_Id"), p.get("follow_user_Id"), true);
            case "sticker_api/unfollowuser": return follow(p.get("request_user_Id"), p.get("follow_user_Id"), false);
            case "sticker_api/getuserfollowerlist": return followList(p, true);
            case "sticker_api/getuserfollowinglist": return followList(p, false);
            case "sticker_api/getTopUsers": return topUsers(viewer);
            // posts
            case "sticker_api/poststickerpack": return publish(STICKER, p, f);
            case "video_api/postVideo": return publish(VIDEO, p, f);
            case "sticker_api/gethomestickerpack": return posts(STICKER, viewer, p.get("page"), x -> true, null);
            case "video_api/gethomevideopost": return posts(VIDEO, viewer, p.get("page"), x -> true, null);
            case "sticker_api/getMostLikeDownloadStickerPack": return posts(STICKER, viewer, p.get("page"), inCategory(p.get("post_category_Id")), popular());
            case "sticker_api/getMostLikeDownloadPost": return posts(0, viewer, p.get("page"), inCategory(p.get("post_category_Id")), popular());
            case "video_api/getMostLikeDownloadVideoPost": return posts(VIDEO, viewer, p.get("page"), inCategory(p.get("post_category_Id")), popular());
            case "sticker_api/gethashtagstickerpost": return posts(STICKER, viewer, p.get("page"), x -> x.tags.contains(tag(p.get("search_text"))), null);
            case "video_api/gethashtagvideopost": return posts(VIDEO, viewer, p.get("page"), x -> x.tags.contains(tag(p.get("search_text"))), null);
            case "sticker_api/getuserstickerpost": return posts(STICKER, viewer, p.get("page"), x -> x.user.equals(p.get("user_Id")), null);
            case "video_api/getuservideopost": return posts(VIDEO, viewer, p.get("page"), x -> x.user.equals(p.get("user_Id")), null);
            case "video_api/getvideorelatedpost": return related(viewer, p.get("post_Id"), p.get("page"));
            case "sticker_api/getstickerpostdetails": return details(STICKER, viewer, p.get("post_Id"));
            case "video_api/getvideopostdetails": return details(VIDEO, viewer, p.get("post_Id"));
            case "sticker_api/downloadpost": return count(p.get("post_Id"), true);
            case "video_api/videoView": return count(p.get("post_Id"), false);
            case "sticker_api/unPublishPost": return unpublish(p.get("user_Id"), p.get("post_Id"));
            case "sticker_api/likepost": return like(p.get("user_Id"), p.get("post_Id"));
            case "sticker_api/commentPost": return comment(p);
            case "sticker_api/getusercomments": return comments(p.get("post_Id"), p.get("page"));
            case "sticker_api/addreport": return report(p);
            case "sticker_api/getusernotification": return notifications(p.get("user_Id"), p.get("page"));
            // look-ups and search
            case "sticker_api/getuserdataresult": return mentions(p.get("search_text"));
            case "sticker_api/gethashtagresult": return hashtagBuckets(p.get("search_text"));
            case "sticker_api/getallsearchdataresult": return search(p.get("search_text"), p.get("search_type"), p.get("page"));
            case "sticker_api/getTredingHashtags": return ok(map("trending_hashtags", hashtags("").keySet().stream().limit(10).collect(Collectors.toList())));
            // catalog
            case "sticker_api/getcategorylist": return ok(map("per_page_records", catalog.categories.size(), "records", catalog.categories.stream().map(this::category).collect(Collectors.toList()), "total_records", String.valueOf(catalog.categories.size())));
            case "sticker_api/getsearchcategorylist_v1": return page(catalog.categories.stream().map(c -> {
                Map<String, Object> m = category(c);
                m.put("post_text", state.posts.stream().filter(x -> x.published && x.categories.contains(c.id)).count() + " posts");
                return m;
            }).collect(Collectors.toList()), p.get("page"));
            case "video_api/getLangaugeList": return ok(map("per_page_records", catalog.languages.size(), "records", catalog.languages.stream().map(this::language).collect(Collectors.toList()), "total_records", String.valueOf(catalog.languages.size())));
            case "video_api/getartistlist": return ok(map("per_page_records", catalog.artists.size(), "records", catalog.artists.stream().map(this::artist).collect(Collectors.toList()), "total_records", String.valueOf(catalog.artists.size())));
            case "sticker_api/getcountrylist": return ok(catalog.countries.stream().map(c -> map("country_Id", c.id, "country_name", c.name)).collect(Collectors.toList()));
            default: return null;
        }
    }

    // ---- users

    private Object register(Map<String, String> p) {
        String name = p.get("user_name"), email = p.get("user_email"), password = p.get("user_password");
        if (empty(name) || empty(email) || empty(password)) {
            return fail(404, "User name, email and password are needed");
        }
        if (userByName(name) != null) {
            return fail(404, "User name already taken");
        }
        if (userByEmail(email) != null) {
            return fail(404, "Email already registered");
        }
        User u = new User();
        u.id = nextId();
        u.name = name;
        u.email = email;
        u.password = password;
        u.first = p.getOrDefault("first_name", "");
        u.last = p.getOrDefault("last_name", "");
        u.created = u.updated = now();
        state.users.add(u);
        sendOtp(u);
        return ok(userData(u));
    }

    private Object login(Map<String, String> p) {
        String name = p.get("user_name"), email = p.get("user_email"), password = p.get("password");
        for (User u : state.users) {
            if ((u.name.equalsIgnoreCase(name == null ? "" : name) || u.email.equalsIgnoreCase(email == null ? "" : email)) && u.password.equals(password)) {
                Map<String, Object> data = userData(u);
                data.put("total_followers", String.valueOf(followers(u.id).size()));
                return ok(data);
            }
        }
        return fail(404, "Invalid username or password");
    }

    private Object verifyOtp(Map<String, String> p) {
        User u = user(p.get("user_Id"));
        if (u == null || u.otp == null || !u.otp.equals(p.get("otp"))) {
            return fail(404, "Wrong OTP");
        }
        u.emailVerified = "1";
        u.otp = null;
        return ok("success");
    }

    private Object resendOtp(Map<String, String> p) {
        User u = user(p.get("user_Id"));
        if (u == null) {
            return fail(404, "No such user");
        }
        sendOtp(u);
        return ok("success");
    }

    private Object updateEmail(Map<String, String> p) {
        User u = user(p.get("user_Id"));
        String email = p.get("email");
        User other = userByEmail(email);
        if (u == null || empty(email)) {
            return fail(404, "Enter a valid email");
        }
        if (other != null && other != u) {
            return fail(404, "Email already registered");
        }
        u.email = email;
        u.emailVerified = "0";
        sendOtp(u);
        return ok("success");
    }

    private Object updatePassword(Map<String, String> p) {
        User u = user(p.get("user_Id"));
        if (u == null || !u.password.equals(p.get("old_password")) || empty(p.get("new_password"))) {
            return fail(404, "Wrong password");
        }
        u.password = p.get("new_password");
        return ok("success");
    }

    /** Sets each given field that the request holds. */
    private Object updateUser(Map<String, String> p, String... fields) {
        User u = user(p.get("user_Id"));
        if (u == null) {
            return fail(404, "No such user");
        }
        for (String field : fields) {
            String v = p.get(field);
            if (v == null) {
                continue;
            }
            switch (field) {
                case "first_name": u.first = v; break;
                case "last_name": u.last = v; break;
                case "user_bio": u.bio = v; break;
                case "country_Id": u.country = v; break;
                default: u.pushKey = v;
            }
        }
        u.updated = now();
        return ok("success");
    }

    private Object updatePhoto(Map<String, String> p, Map<String, Upload> f) {
        User u = user(p.get("user_Id"));
        Upload photo = f.get("profile_photo");
        if (u == null || photo == null) {
            return fail(404, "No such user or no photo");
        }
        u.photo = store("profile/" + u.id + "_" + System.currentTimeMillis() + extension(photo.filename, ".jpg"), photo.data);
        return ok("success");
    }

    private Object userDetails(Map<String, String> p) {
        User u = empty(p.get("user_Id")) ? userByName(p.get("user_name")) : user(p.get("user_Id"));
        if (u == null) {
            return fail(404, "No such user");
        }
        return ok(map("user_Id", u.id, "user_name", u.name, "user_email", u.email, "first_name", u.first,
                "last_name", u.last, "user_bio", u.bio, "profile_photo", url(u.photo), "is_user_verified", u.badge,
                "followers", String.valueOf(followers(u.id).size()), "following", String.valueOf(following(u.id).size()),
                "is_follow", flag(state.follows.contains(p.get("request_user_Id") + ">" + u.id)),
                "totalStickerPost", String.valueOf(published(u.id, STICKER)), "totalVideoPost", String.valueOf(published(u.id, VIDEO))));
    }

    // ---- following

    private Object follow(String from, String to, boolean follow) {
        if (user(from) == null || user(to) == null || from.equals(to)) {
            return fail(404, "No such user");
        }
        if (follow && state.follows.add(from + ">" + to)) {
            notify(to, from, null, FOLLOWED, "started following you");
        } else if (!follow) {
            state.follows.remove(from + ">" + to);
        }
        return ok("success");
    }

    private Object followList(Map<String, String> p, boolean followers) {
        String id = p.get("user_Id"), viewer = p.get("request_user_Id");
        List<Object> list = new ArrayList<>();
        for (String other : followers ? followers(id) : following(id)) {
            User u = user(other);
            list.add(map("user_Id", u.id, "user_name", u.name, "user_email", u.email, "first_name", u.first, "last_name", u.last,
                    "profile_photo", url(u.photo), "is_follow", flag(state.follows.contains(viewer + ">" + u.id))));
        }
        return page(list, p.get("page"));
    }

    private Object topUsers(String viewer) {
        List<User> users = new ArrayList<>(state.users);
        users.removeIf(u -> u.id.equals(viewer));
        users.sort(Comparator.comparingInt((User u) -> followers(u.id).size()).reversed());
        List<Object> list = new ArrayList<>();
        for (User u : users.subList(0, Math.min(20, users.size()))) {
            list.add(map("user_Id", u.id, "user_name", u.name, "user_email", u.email, "first_name", u.first, "last_name", u.last,
                    "profile_photo", url(u.photo), "total_followers", String.valueOf(followers(u.id).size()),
                    "is_follow", flag(state.follows.contains(viewer + ">" + u.id))));
        }
        return list.isEmpty() ? fail(404, "No users") : ok(list);
    }

    private List<String> followers(String id) {
        return state.follows.stream().filter(s -> s.endsWith(">" + id)).map(s -> s.substring(0, s.indexOf('>'))).sorted().collect(Collectors.toList());
    }

    private List<String> following(String id) {
        return state.follows.stream().filter(s -> s.startsWith(id + ">")).map(s -> s.substring(s.indexOf('>') + 1)).sorted().collect(Collectors.toList());
    }

    // ---- posts

    private Object publish(int type, Map<String, String> p, Map<String, Upload> f) {
        User u = user(p.get("user_Id"));
        Upload main = f.get(type == STICKER ? "sticker_zip" : "video"), image = f.get(type == STICKER ? "sticker_wall" : "video_thumb");
        if (u == null || main == null || image == null || empty(p.get("post_title"))) {
            return fail(404, "User, title and files are needed");
        }
        Post post = new Post();
        post.id = nextId();
        post.type = type;
        post.user = u.id;
        post.title = p.get("post_title");
        post.description = p.getOrDefault("post_description", "");
        post.categories = split(p.get("post_categories"));
        post.artists = split(p.get("post_artists"));
        post.languages = split(p.get("post_languages"));
        Matcher m = Pattern.compile("#([\\p{L}\\p{N}_]+)").matcher(post.description);
        while (m.find()) {
            if (!post.tags.contains(tag(m.group(1)))) {
                post.tags.add(tag(m.group(1)));
            }
        }
        String dir = "posts/" + post.id + "/";
        if (type == STICKER) {
            post.stickers = zipEntries(main.data);
            post.zip = store(dir + "stickers.zip", main.data);
            post.wall = store(dir + "wall" + extension(image.filename, ".webp"), image.data);
        } else {
            post.video = store(dir + "video" + extension(main.filename, ".mp4"), main.data);
            post.thumb = store(dir + "thumb" + extension(image.filename, ".jpg"), image.data);
        }
        post.size = String.format(Locale.US, "%.1f MB", main.data.length / 1048576.0);
        post.created = now();
        state.posts.add(post);
        return ok("success");
    }

    /** The published posts of a type (0: of both types) that pass the filter, newest first unless ordered. */
    private Object posts(int type, String viewer, String page, Predicate<Post> filter, Comparator<Post> order) {
        List<Post> list = state.posts.stream().filter(x -> x.published && (type == 0 || x.type == type) && filter.test(x)).collect(Collectors.toList());
        Collections.reverse(list);
        if (order != null) {
            list.sort(order);
        }
        return page(list.stream().map(x -> post(x, viewer)).collect(Collectors.toList()), page);
    }

    private Predicate<Post> inCategory(String id) {
        return x -> empty(id) || "0".equals(id) || x.categories.contains(id);
    }

    private Comparator<Post> popular() {
        return Comparator.comparingInt((Post x) -> x.likes.size() + x.downloads).reversed();
    }

    /** Other videos sharing categories or hashtags with the given one, most shared first. */
    private Object related(String viewer, String id, String pageNo) {
        Post of = post(id);
        if (of == null) {
            return fail(404, "No such post");
        }
        Map<Post, Integer> shared = new HashMap<>();
        for (Post x : state.posts) {
            Set<String> common = new HashSet<>(x.categories);
            common.retainAll(of.categories);
            int n = common.size();
            common = new HashSet<>(x.tags);
            common.retainAll(of.tags);
            n += common.size();
            if (x != of && x.published && x.type == VIDEO && n > 0) {
                shared.put(x, n);
            }
        }
        List<Post> list = new ArrayList<>(shared.keySet());
        list.sort(Comparator.comparing((Post x) -> shared.get(x)).reversed().thenComparing(x -> -Integer.parseInt(x.id)));
        return page(list.stream().map(x -> post(x, viewer)).collect(Collectors.toList()), pageNo);
    }

    private Object details(int type, String viewer, String id) {
        Post x = post(id);
        if (x == null || x.type != type) {
            return fail(404, "No such post");
        }
        return type == STICKER ? ok(post(x, viewer)) : ok(map("per_page_records", PER_PAGE, "records", Collections.singletonList(post(x, viewer)), "total_records", "1"));
    }

    private Object count(String id, boolean download) {
        Post x = post(id);
        if (x == null) {
            return fail(404, "No such post");
        }
        if (download) {
            x.downloads++;
        } else {
            x.views++;
        }
        return ok("success");
    }

    private Object unpublish(String userId, String id) {
        Post x = post(id);
        if (x == null || !x.user.equals(userId)) {
            return fail(404, "No such post of this user");
        }
        x.published = false;
        return ok("success");
    }

    private Object like(String userId, String id) {
        Post x = post(id);
        if (x == null || user(userId) == null) {
            return fail(404, "No such post or user");
        }
        if (x.likes.add(userId)) {
            notify(x.user, userId, x, LIKED, "liked your " + (x.type == STICKER ? "sticker pack" : "video"));
        }
        return ok("success");
    }

    private Object comment(Map<String, String> p) {
        Post x = post(p.get("post_Id"));
        User u = user(p.get("user_Id"));
        if (x == null || u == null || empty(p.get("comment_text"))) {
            return fail(404, "No such post or user, or no text");
        }
        Comment c = new Comment();
        c.post = x.id;
        c.user = u.id;
        c.text = p.get("comment_text");
        c.date = now();
        state.comments.add(c);
        notify(x.user, u.id, x, COMMENTED, "commented: " + c.text);
        return ok(map("comment_text", c.text, "date", c.date, "profile_photo", url(u.photo), "user_name", u.name));
    }

    private Object comments(String id, String page) {
        List<Object> list = new ArrayList<>();
        for (Comment c : state.comments) {
            if (c.post.equals(id)) {
                User u = user(c.user);
                list.add(0, map("comment_text", c.text, "comment_date", c.date, "profile_photo", url(u.photo), "user_name", u.name));
            }
        }
        return page(list, page);
    }

    private Object report(Map<String, String> p) {
        if (post(p.get("post_Id")) == null) {
            return fail(404, "No such post");
        }
        Report r = new Report();
        r.user = p.get("user_Id");
        r.post = p.get("post_Id");
        r.type = p.get("report_type");
        r.message = p.get("report_message");
        r.date = now();
        state.reports.add(r);
        return ok("success");
    }

    private void notify(String to, String from, Post x, int type, String text) {
        if (to.equals(from)) {
            return;
        }
        Notification n = new Notification();
        n.to = to;
        n.from = from;
        n.post = x == null ? null : x.id;
        n.type = String.valueOf(type);
        n.text = text;
        state.notifications.add(n);
    }

    private Object notifications(String userId, String page) {
        List<Object> list = new ArrayList<>();
        for (Notification n : state.notifications) {
            User from = user(n.from);
            Post x = n.post == null ? null : post(n.post);
            if (n.to.equals(userId) && from != null && (n.post == null || x != null)) {
                list.add(0, map("notification_text", from.name + " " + n.text, "notification_type_Id", n.type,
                        "post_Id", n.post == null ? "" : n.post, "post_type_Id", x == null ? "" : String.valueOf(x.type),
                        "post_thumb", x == null ? "" : url(x.type == STICKER ? x.wall : x.thumb),
                        "profile_photo", url(from.photo), "user_name", from.name));
            }
        }
        return page(list, page);
    }

    // ---- look-ups and search

    private Object mentions(String text) {
        String q = plain(text);
        List<Object> list = new ArrayList<>();
        for (User u : state.users) {
            if (u.name.toLowerCase(Locale.ROOT).startsWith(q)) {
                list.add(map("user_name", u.name, "first_name", u.first, "last_name", u.last, "user_email", u.email,
                        "user_bio", u.bio, "profile_photo", url(u.photo)));
            }
        }
        return list.isEmpty() ? fail(404, "No users") : ok(list);
    }

    private Object hashtagBuckets(String text) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : hashtags(plain(text)).entrySet()) {
            list.add(map("key", e.getKey(), "doc_count", e.getValue()));
        }
        return list.isEmpty() ? fail(404, "No hashtags") : ok(list);
    }

    /** The hashtags starting with prefix (lower case, no '#') with their post counts, most used first. */
    private Map<String, Integer> hashtags(String prefix) {
        Map<String, Integer> counts = new TreeMap<>();
        for (Post x : state.posts) {
            for (String t : x.published ? x.tags : Collections.<String>emptyList()) {
                if (t.startsWith(prefix)) {
                    counts.merge(t, 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort(Comparator.comparing((Map.Entry<String, Integer> e) -> e.getValue()).reversed());
        Map<String, Integer> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : entries) {
            sorted.put(e.getKey(), e.getValue());
        }
        return sorted;
    }

    private Object search(String text, String type, String page) {
        String q = plain(text);
        List<Object> list = new ArrayList<>();
        if ("user".equals(type)) {
            for (User u : state.users) {
                if ((u.name + " " + u.first + " " + u.last).toLowerCase(Locale.ROOT).contains(q)) {
                    list.add(map("user_Id", u.id, "user_name", u.name, "name", u.first + " " + u.last, "profile_photo", url(u.photo)));
                }
            }
        } else if ("hashtag".equals(type)) {
            for (Map.Entry<String, Integer> e : hashtags("").entrySet()) {
                if (e.getKey().contains(q)) {
                    list.add(map("hashtag", e.getKey(), "count", e.getValue()));
                }
            }
        } else if ("stickerpack".equals(type) || "videopack".equals(type)) {
            int kind = "stickerpack".equals(type) ? STICKER : VIDEO;
            for (int i = state.posts.size() - 1; i >= 0; i--) {
                Post x = state.posts.get(i);
                if (x.published && x.type == kind && (x.title + " " + x.description).toLowerCase(Locale.ROOT).contains(q)) {
                    list.add(post(x, null));
                }
            }
        }
        return page(list, page);
    }

    // ---- JSON shapes

    static Map<String, Object> ok(Object data) {
        return data instanceof String ? map("status", 200, "msg", data) : map("status", 200, "msg", "success", "data", data);
    }

    static Map<String, Object> fail(int status, String msg) {
        return map("status", status, "msg", msg);
    }

    /** One page (0 based) of the list; an empty page is a 404, as the app reads "no records". */
    private static Object page(List<?> all, String page) {
        int from = PER_PAGE * Math.max(0, toInt(page));
        if (from >= all.size()) {
            return fail(404, "No records found");
        }
        return ok(map("per_page_records", PER_PAGE, "total_records", String.valueOf(all.size()),
                "records", all.subList(from, Math.min(all.size(), from + PER_PAGE))));
    }

    private Map<String, Object> userData(User u) {
        return map("user_Id", u.id, "user_name", u.name, "user_email", u.email, "first_name", u.first, "last_name", u.last,
                "user_bio", u.bio, "country_Id", u.country, "profile_photo", url(u.photo), "is_email_verified", u.emailVerified,
                "is_user_verified", u.badge, "is_active", "1", "is_deleted", "0", "created_on", u.created, "updated_on", u.updated);
    }

    /** A post in the shape of PostsResponse.Post, also read as PackDetailResponse and VideoPostResponse. */
    private Map<String, Object> post(Post x, String viewer) {
        User u = user(x.user);
        List<Object> stickers = new ArrayList<>();
        for (int i = 0; i < x.stickers.size(); i++) {
            stickers.add(map("sticker_Id", String.valueOf(i + 1), "sticker_name", x.stickers.get(i)));
        }
        return map("post_Id", x.id, "post_type_Id", String.valueOf(x.type), "post_title", x.title, "post_description", x.description,
                "post_tags", String.join(",", x.tags), "post_like", String.valueOf(x.likes.size()), "is_like", flag(x.likes.contains(viewer)),
                "post_comments", String.valueOf(state.comments.stream().filter(c -> c.post.equals(x.id)).count()),
                "post_downloads", String.valueOf(x.downloads), "post_view", String.valueOf(x.views), "post_size", x.size,
                "post_stickers", String.valueOf(x.stickers.size()), "total_stickers", String.valueOf(x.stickers.size()), "stickers", stickers,
                "sticker_pack_wall", url(x.wall), "sticker_pack_zip", url(x.zip), "video_path", url(x.video), "video_thumb_path", url(x.thumb),
                "post_category_Data", pick(catalog.categories, x.categories, this::category),
                "post_artist_Data", pick(catalog.artists, x.artists, this::artist),
                "post_langauge_Data", pick(catalog.languages, x.languages, this::language),
                "user_Id", u.id, "user_name", u.name, "profile_photo", url(u.photo), "is_user_verified", u.badge,
                "sticker_publisher", u.name, "publisher_email", u.email, "publisher_website", "", "privacy_policy_website", "",
                "license_agreement_website", "", "android_playstore_link", "", "ios_appstore_link", "", "created_on", x.created);
    }

    private Map<String, Object> category(Item c) {
        return map("post_category_Id", c.id, "post_category_name", c.name, "post_category_image", url("files/icons/category_" + c.id + ".png"));
    }

    private Map<String, Object> language(Item c) {
        return map("language_Id", c.id, "language_name", c.name, "language_icon_path", url("files/icons/language_" + c.id + ".png"));
    }

    private Map<String, Object> artist(Item c) {
        return map("ArtistID", c.id, "Artist_Name", c.name, "ArtistIconPath", url("files/icons/artist_" + c.id + ".png"));
    }

    private static List<Object> pick(List<Item> items, List<String> ids, Function<Item, Map<String, Object>> shape) {
        return items.stream().filter(i -> ids.contains(i.id)).map(shape).collect(Collectors.toList());
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    // ---- helpers

    private User user(String id) {
        return state.users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
    }

    private User userByName(String name) {
        return state.users.stream().filter(u -> u.name.equalsIgnoreCase(name == null ? "" : name)).findFirst().orElse(null);
    }

    private User userByEmail(String email) {
        return state.users.stream().filter(u -> u.email.equalsIgnoreCase(email == null ? "" : email)).findFirst().orElse(null);
    }

    private Post post(String id) {
        return state.posts.stream().filter(x -> x.id.equals(id) && x.published).findFirst().orElse(null);
    }

    private long published(String userId, int type) {
        return state.posts.stream().filter(x -> x.published && x.type == type && x.user.equals(userId)).count();
    }

    private void sendOtp(User u) {
        u.otp = String.format("%06d", random.nextInt(1000000));
        System.out.println("[server stand-in] OTP for " + u.email + " (user " + u.id + "): " + u.otp);
    }

    private String nextId() {
        return String.valueOf(++state.lastId);
    }

    private String url(String path) {
        return empty(path) ? "" : baseUrl + path;
    }

    /** Saves the bytes under files/ and gives the path the server serves them at. */
    private String store(String path, byte[] data) {
        File file = new File(dataDir, "files/" + path);
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return "files/" + path;
    }

    private static List<String> zipEntries(byte[] zip) {
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.isDirectory()) {
                    names.add(e.getName().substring(e.getName().lastIndexOf('/') + 1));
                }
            }
        } catch (IOException e) {
            return names;
        }
        return names;
    }

    private void makeIcons(String kind, List<Item> items, Color color) throws IOException {
        for (Item item : items) {
            File file = new File(dataDir, "files/icons/" + kind + "_" + item.id + ".png");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(color);
                g.fillRect(0, 0, 64, 64);
                g.dispose();
                ImageIO.write(image, "png", file);
            }
        }
    }

    private void save() throws IOException {
        dataDir.mkdirs();
        File tmp = new File(dataDir, "state.json.tmp");
        Files.write(tmp.toPath(), gson.toJson(state).getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), new File(dataDir, "state.json").toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** An array part as the app sends it (StickerUtils.toRequestBodyArray): a JSON array of strings. */
    private static List<String> split(String json) {
        List<String> list = new ArrayList<>();
        for (String s : empty(json) ? new String[0] : new Gson().fromJson(json, String[].class)) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim());
            }
        }
        return list;
    }

    private static String extension(String filename, String otherwise) {
        int dot = filename.lastIndexOf('.');
        return dot >= 0 ? filename.substring(dot).toLowerCase(Locale.ROOT) : otherwise;
    }

    private static String tag(String text) {
        return plain(text);
    }

    /** Lower case, without a leading '#' or '@'. */
    private static String plain(String text) {
        String s = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        return s.startsWith("#") || s.startsWith("@") ? s.substring(1) : s;
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
