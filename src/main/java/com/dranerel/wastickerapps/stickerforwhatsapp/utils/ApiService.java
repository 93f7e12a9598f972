/*
 * Declares the backend HTTP API as a Retrofit interface. Each method is one POST to a relative
 * sticker_api or video_api path. Arguments go out as form fields, or as multipart parts for the
 * three upload calls, and the reply is converted into the declared response type. Retrofit
 * generates the implementation, and each returned Call sends nothing until it is executed or
 * enqueued; a Call can run only once.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import app.model.AccountResponse;
import app.model.ArtistResponse;
import app.model.BucketResponse;
import app.model.CommentResponse;
import app.model.CountryResponse;
import app.model.FollowerListResponse;
import app.model.HashtagResponse;
import app.model.SearchHashtagResponse;
import app.model.LanguagesResponse;
import app.model.LatestCommentResponse;
import app.model.NotificationsResponse;
import app.model.PackDetailResponse;
import app.model.PostCategoryResponse;
import app.model.SearchCategoryResponse;
import app.model.PostsResponse;
import app.model.SearchResponse;
import app.model.StatusResponse;
import app.model.UserDetailResponse;
import app.model.UserListResponse;
import app.model.MentionListResponse;
import app.model.UserProfileResponse;
import app.model.VideoPostResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Every method sends access_token, so a caller needs the token before any request. The key the
 * server receives is the annotation string, not the Java parameter name: getMentionList, for
 * example, sends keyword as search_text.
 */
public interface ApiService {

    /**
     * Sends only the token, with no user id or page, and the reply is parsed as
     * PostCategoryResponse.
     */
    @POST("sticker_api/getcategorylist")
    @FormUrlEncoded
    Call<PostCategoryResponse> getCategoryList(@Field("access_token") String accesstoken);

    @POST("sticker_api/registeruser")
    @FormUrlEncoded
    Call<AccountResponse> registerUser(
                                       @Field("access_token") String accesstoken,
                                       @Field("user_name") String username,
                                       @Field("user_email") String email,
                                       @Field("user_password") String password,
                                       @Field("first_name") String first_name,
                                       @Field("last_name") String last_name);

    /**
     * The answer arrives as the same StatusResponse type that most write calls use, as it also
     * does for isEmailAvalable.
     */
    @POST("sticker_api/isusernameavailable")
    @FormUrlEncoded
    Call<StatusResponse> isUserNameAvailable(@Field("access_token") String accesstoken,
                                             @Field("user_name") String user_name);

    @Multipart
    @POST("sticker_api/poststickerpack")
    Call<StatusResponse> publishStickerPack(@Part("access_token") RequestBody access_token,
                                            @Part("user_Id") RequestBody user_Id,
                                            @Part MultipartBody.Part post_tray_image,
                                            @Part MultipartBody.Part post_stickers_zip,
                                            @Part("post_categories") RequestBody post_categories,
                                            @Part("post_title") RequestBody post_title,
                                            @Part("post_description") RequestBody post_description);

    @POST("sticker_api/downloadpost")
    @FormUrlEncoded
    Call<StatusResponse> downloadstickerpack(@Field("access_token") String access_token,
                                   @Field("user_Id") String user_Id,
                                   @Field("post_Id") String post_Id);

    /**
     * Sends the same three keys as downloadstickerpack, and only the path differs, so copying that
     * call also means changing the path.
     */
    @POST("sticker_api/likepost")
    @FormUrlEncoded
    Call<StatusResponse> likeStickerPack(@Field("access_token") String access_token,
                                         @Field("user_Id") String user_Id,
                                         @Field("post_Id") String post_Id);

    /**
     * The two ids are adjacent Strings, so swapping them still compiles. The server tells them
     * apart only by the keys request_user_Id and follow_user_Id.
     */
    @POST("sticker_api/followuser")
    @FormUrlEncoded
    Call<StatusResponse> followUser(@Field("access_token") String access_token,
                                    @Field("request_user_Id") String request_user_Id,
                                    @Field("follow_user_Id") String follow_user_Id
    );

    /**
     * Uses the same keys in the same order as followUser, so callers pass arguments to both the
     * same way.
     */
    @POST("sticker_api/unfollowuser")
    @FormUrlEncoded
    Call<StatusResponse> unfollowUser(@Field("access_token") String access_token,
                                      @Field("request_user_Id") String request_user_Id,
                                      @Field("follow_user_Id") String follow_user_Id
    );

    /**
     * Unlike the other write calls, the reply is parsed as LatestCommentResponse rather than
     * StatusResponse. The mixed-case path commentPost is sent as written.
     */
    @POST("sticker_api/commentPost")
    @FormUrlEncoded
    Call<LatestCommentResponse> commentStickerPack(@Field("access_token") String access_token,
                                                   @Field("user_Id") String user_Id,
                                                   @Field("post_Id") String post_Id,
                                                   @Field("comment_text") String comment_text);

    /**
     * report_type and report_message are free Strings, and this interface checks no allowed values
     * before sending them.
     */
    @POST("sticker_api/addreport")
    @FormUrlEncoded
    Call<StatusResponse> addReport(@Field("access_token") String access_token,
                                   @Field("user_Id") String user_Id,
                                   @Field("post_Id") String post_Id,
                                   @Field("report_type") String report_type,
                                   @Field("report_message") String report_message);

    /**
     * page is a String, as in every paged call here, so callers convert the page number
     * themselves. The _v1 suffix is part of the path.
     */
    @POST("sticker_api/getsearchcategorylist_v1")
    @FormUrlEncoded
    Call<SearchCategoryResponse> getSearchCategoryListV1(@Field("access_token") String access_token,
                                                         @Field("page") String page);

    /**
     * The Java names category_Id and user_Id differ from the keys actually sent, post_category_Id
     * and request_user_Id.
     */
    @POST("sticker_api/getMostLikeDownloadStickerPack")
    @FormUrlEncoded
    Call<PostsResponse> getMostLikeDownloadStickerPack(@Field("access_token") String access_token,
                                                       @Field("post_category_Id") String category_Id,
                                                       @Field("request_user_Id") String user_Id,
                                                       @Field("page") String page);

    /**
     * Sends request_user_Id together with post_Id, and the reply is parsed as PackDetailResponse.
     */
    @POST("sticker_api/getstickerpostdetails")
    @FormUrlEncoded
    Call<PackDetailResponse> getStickerPostDetails(@Field("access_token") String access_token,
                                                   @Field("request_user_Id") String request_user_Id,
                                                   @Field("post_Id") String post_Id);

    /**
     * getallsearchdataresult is declared three times with the same fields but different response
     * types (SearchResponse, VideoPostResponse, SearchHashtagResponse), so the search_type value must
     * match the response type of the method that is called.
     */
    @POST("sticker_api/getallsearchdataresult")
    @FormUrlEncoded
    Call<SearchResponse> getSearchUserList(@Field("access_token") String access_token,
                                           @Field("search_text") String search_text,
                                           @Field("search_type") String search_type,
                                           @Field("page") String page);

    /**
     * Here user_Id comes last, after device_type and notification_key, unlike most calls, so
     * positional arguments must follow this order.
     */
    @POST("sticker_api/updatepushnotificationkey")
    @FormUrlEncoded
    Call<StatusResponse> updatePushNotificationKey(@Field("access_token") String access_token,
                                                   @Field("device_type") String device_type,
                                                   @Field("notification_key") String notification_key,
                                                   @Field("user_Id") String user_Id);

    @POST("sticker_api/getuserdetails")
    @FormUrlEncoded
    Call<UserProfileResponse> getUserDetails(@Field("access_token") String access_token,
                                             @Field("user_Id") String user_Id,
                                             @Field("user_name") String user_name,
                                             @Field("request_user_Id") String request_user_Id);

    /**
     * Uses the same four keys as getFollowingList and getUserStickerPost, so only the path and the
     * response type set them apart.
     */
    @POST("sticker_api/getuserfollowerlist")
    @FormUrlEncoded
    Call<UserListResponse> getFollowerList(@Field("access_token") String access_token,
                                           @Field("user_Id") String user_Id,
                                           @Field("request_user_Id") String request_user_Id,
                                           @Field("page") String page);

    @POST("sticker_api/getuserfollowinglist")
    @FormUrlEncoded
    Call<UserListResponse> getFollowingList(@Field("access_token") String access_token,
                                            @Field("user_Id") String user_Id,
                                            @Field("request_user_Id") String request_user_Id,
                                            @Field("page") String page);

    /**
     * Takes the same keys and response type as getUserVideoPost, differing only in the sticker_api
     * path prefix.
     */
    @POST("sticker_api/getuserstickerpost")
    @FormUrlEncoded
    Call<PostsResponse> getUserStickerPost(@Field("access_token") String access_token,
                                           @Field("user_Id") String user_Id,
                                           @Field("request_user_Id") String request_user_Id,
                                           @Field("page") String page);

    /**
     * Token only, like getCategoryList, with the reply parsed as CountryResponse.
     */
    @POST("sticker_api/getcountrylist")
    @FormUrlEncoded
    Call<CountryResponse> getCountryList(@Field("access_token") String accesstoken);

    /**
     * Neither the path getuserdataresult nor the key search_text matches the Java names, and only
     * the path and key reach the server.
     */
    @POST("sticker_api/getuserdataresult")
    @FormUrlEncoded
    Call<MentionListResponse> getMentionList(@Field("access_token") String access_token,
                                             @Field("search_text") String keyword);

    /**
     * Paged by request_user_Id and page alone, with no category. getHomeVideoPost is the same
     * request under video_api.
     */
    @POST("sticker_api/gethomestickerpack")
    @FormUrlEncoded
    Call<PostsResponse> getHomeStickerPack(@Field("access_token") String access_token,
                                           @Field("request_user_Id") String request_user_Id,
                                           @Field("page") String page);

    /**
     * Sends the same keys as getMostLikeDownloadStickerPack to a different path, and both return
     * PostsResponse, so calling the wrong method raises no type error.
     */
    @POST("sticker_api/getMostLikeDownloadPost")
    @FormUrlEncoded
    Call<PostsResponse> getMostLikeDownloadPost(@Field("access_token") String access_token,
                                                @Field("post_category_Id") String post_category_Id,
                                                @Field("request_user_Id") String request_user_Id,
                                                @Field("page") String page);

    /**
     * Not paged, and parsed as FollowerListResponse rather than the UserListResponse of the
     * follower and following lists.
     */
    @POST("sticker_api/getTopUsers")
    @FormUrlEncoded
    Call<FollowerListResponse> getTopUsers(@Field("access_token") String access_token,
                                           @Field("request_user_Id") String request_user_Id);

    /**
     * Matches getHashTagVideoPost key for key and differs only by its sticker_api path.
     */
    @POST("sticker_api/gethashtagstickerpost")
    @FormUrlEncoded
    Call<PostsResponse> getHashTagStickerPost(@Field("access_token") String access_token,
                                               @Field("search_text") String search_text,
                                               @Field("request_user_Id") String request_user_Id,
                                               @Field("page") String page);

    /**
     * The path is sent exactly as spelled, so the method may be renamed but the path string must
     * stay unchanged.
     */
    @POST("sticker_api/getTredingHashtags")
    @FormUrlEncoded
    Call<HashtagResponse> getTredingHashtags(@Field("access_token") String access_token);

    /**
     * Keyed by user_Id rather than by the request_user_Id that the feed calls use.
     */
    @POST("sticker_api/getusernotification")
    @FormUrlEncoded
    Call<NotificationsResponse> getNotification(@Field("access_token") String accesstoken,
                                                @Field("user_Id") String user_Id,
                                                @Field("page") String page);

    /**
     * Sends user_name, user_email and password (not user_password). Since a null argument drops
     * its key, a caller can pass null for whichever identifier it lacks.
     */
    @POST("sticker_api/chklogin")
    @FormUrlEncoded
    Call<UserDetailResponse> checkLogin(@Field("access_token") String access_token,
                                        @Field("user_name") String user_name,
                                        @Field("user_email") String user_email,
                                        @Field("password") String password);

    /**
     * Carries no user id, only post_Id and page.
     */
    @POST("sticker_api/getusercomments")
    @FormUrlEncoded
    Call<CommentResponse> getCommentList(@Field("access_token") String access_token,
                                         @Field("post_Id") String post_Id,
                                         @Field("page") String page);

    /**
     * Multipart like publishStickerPack, so access_token and user_Id must be wrapped in
     * RequestBody. profile_pic carries its own part name and file name.
     */
    @Multipart
    @POST("sticker_api/updateuserprofilephoto")
    Call<StatusResponse> updateuserprofilephoto(
            @Part("access_token") RequestBody access_token,
            @Part("user_Id") RequestBody user_Id,
            @Part MultipartBody.Part profile_pic);

    /**
     * Both user_bio and country_Id go in one request, and a null argument is left out of the form,
     * not sent empty.
     */
    @POST("sticker_api/updateuserbioandcountryid")
    @FormUrlEncoded
    Call<StatusResponse> updateuserbioandcountryid(@Field("access_token") String accesstoken,
                                                   @Field("user_Id") String user_Id,
                                                   @Field("user_bio") String user_bio,
                                                   @Field("country_Id") String country_Id);

    /**
     * The mixed-case path is sent exactly as written, and first_name and last_name reuse the keys
     * from registerUser.
     */
    @POST("sticker_api/updateFnameLnameANDUserBio")
    @FormUrlEncoded
    Call<StatusResponse> updatefnamelnameandbio(@Field("access_token") String accesstoken,
                                                @Field("user_Id") String user_Id,
                                                @Field("user_bio") String user_bio,
                                                @Field("first_name") String first_name,
                                                @Field("last_name") String last_name);

    /**
     * The otp travels as a String, so leading zeros are kept.
     */
    @POST("sticker_api/verifyOTP")
    @FormUrlEncoded
    Call<StatusResponse> verifyOTP(@Field("access_token") String accesstoken,
                                                @Field("user_Id") String user_Id,
                                                @Field("otp") String otp);

    /**
     * Takes the same user_Id as verifyOTP but sends no otp.
     */
    @POST("sticker_api/resendOTP")
    @FormUrlEncoded
    Call<StatusResponse> resendOTP(@Field("access_token") String accesstoken,
                                   @Field("user_Id") String user_Id);

    /**
     * Sends the address as user_email, the key registerUser uses, whereas updateEmail sends it as
     * email.
     */
    @POST("sticker_api/isemailavailable")
    @FormUrlEncoded
    Call<StatusResponse> isEmailAvalable(@Field("access_token") String accesstoken,
                                   @Field("user_email") String user_email);

    @POST("sticker_api/updateEmail")
    @FormUrlEncoded
    Call<StatusResponse> updateEmail(@Field("access_token") String accesstoken,
                                   @Field("user_Id") String user_Id,
                                   @Field("email") String email);

    /**
     * old_password and new_password are adjacent Strings, so the compiler cannot catch a swap
     * between them.
     */
    @POST("sticker_api/updatePassword")
    @FormUrlEncoded
    Call<StatusResponse> updatePassword(@Field("access_token") String accesstoken,
                                     @Field("user_Id") String user_Id,
                                     @Field("old_password") String old_password,
                                     @Field("new_password") String new_password);

    @POST("sticker_api/unPublishPost")
    @FormUrlEncoded
    Call<StatusResponse> unPublishPost(@Field("access_token") String accesstoken,
                                        @Field("user_Id") String user_Id,
                                        @Field("post_Id") String post_Id);

    //-----------------VIDEO POST API


    @POST("video_api/getLangaugeList")
    @FormUrlEncoded
    Call<LanguagesResponse> getlangaugelist(@Field("access_token") String accesstoken);

    /**
     * Token only, with the reply parsed as ArtistResponse.
     */
    @POST("video_api/getartistlist")
    @FormUrlEncoded
    Call<ArtistResponse> getArtistList(@Field("access_token") String accesstoken);

    /**
     * Follows the publishStickerPack layout and adds post_artists and post_languages text parts.
     * post_video and post_thumbnail carry their own part names, and Retrofit writes the parts in
     * parameter order.
     */
    @Multipart
    @POST("video_api/postVideo")
    Call<StatusResponse> publishVideo(@Part("access_token") RequestBody access_token,
                                            @Part("user_Id") RequestBody user_Id,
                                            @Part MultipartBody.Part post_video,
                                            @Part MultipartBody.Part post_thumbnail,
                                            @Part("post_categories") RequestBody post_categories,
                                            @Part("post_artists") RequestBody post_artists,
                                            @Part("post_languages") RequestBody post_languages,
                                            @Part("post_title") RequestBody post_title,
                                            @Part("post_description") RequestBody post_description);

    @POST("video_api/gethashtagvideopost")
    @FormUrlEncoded
    Call<PostsResponse> getHashTagVideoPost(@Field("access_token") String accstoken,
                                            @Field("search_text") String search_text,
                                            @Field("request_user_Id") String request_user_Id,
                                            @Field("page") String page);

    @POST("video_api/getuservideopost")
    @FormUrlEncoded
    Call<PostsResponse> getUserVideoPost(@Field("access_token") String access_token,
                                         @Field("user_Id") String user_Id,
                                         @Field("request_user_Id") String request_user_Id,
                                         @Field("page") String page);

    @POST("video_api/gethomevideopost")
    @FormUrlEncoded
    Call<PostsResponse> getHomeVideoPost(@Field("access_token") String accesstoken,
                                         @Field("request_user_Id") String request_user_Id,
                                         @Field("page") String page);

    /**
     * A third variant of the most-liked request with the same keys, under video_api, and it
     * differs only in path.
     */
    @POST("video_api/getMostLikeDownloadVideoPost")
    @FormUrlEncoded
    Call<PostsResponse> getMostLikeDownloadVideoPost(@Field("access_token") String access_token,
                                                     @Field("post_category_Id") String post_category_Id,
                                                     @Field("request_user_Id") String request_user_Id,
                                                     @Field("page") String page);

    /**
     * A single post is parsed as the PostsResponse list type, while getStickerPostDetails uses
     * PackDetailResponse.
     */
    @POST("video_api/getvideopostdetails")
    @FormUrlEncoded
    Call<PostsResponse> getVideoPostDetails(@Field("access_token") String accesstoken,
                                            @Field("request_user_Id") String request_user_Id,
                                            @Field("post_Id") String post_Id);

    /**
     * Posts to sticker_api even though it sits among the video_api calls, because the path string,
     * not the method's place in the interface, picks the endpoint.
     */
    @POST("sticker_api/getallsearchdataresult")
    @FormUrlEncoded
    Call<VideoPostResponse> getSearchPost(@Field("access_token") String access_token,
                                          @Field("search_text") String search_text,
                                          @Field("search_type") String search_type,
                                          @Field("page") String page);

    /**
     * A separate endpoint, gethashtagresult, with no search_type or page, and its reply is parsed
     * as BucketResponse.
     */
    @POST("sticker_api/gethashtagresult")
    @FormUrlEncoded
    Call<BucketResponse> getHashtagList(@Field("access_token") String access_token,
                                        @Field("search_text") String search_text);


    /**
     * Same endpoint again, parsed as SearchHashtagResponse.
     */
    @POST("sticker_api/getallsearchdataresult")
    @FormUrlEncoded
    Call<SearchHashtagResponse> getSearchHashtagList(@Field("access_token") String access_token,
                                          @Field("search_text") String search_text,
                                          @Field("search_type") String search_type,
                                          @Field("page") String page);

    /**
     * The Java parameter user_Id is sent under the key request_user_Id.
     */
    @POST("video_api/getvideorelatedpost")
    @FormUrlEncoded
    Call<PostsResponse> getVideoRelatedPost(@Field("access_token") String access_token,
                                            @Field("request_user_Id") String user_Id,
                                            @Field("post_Id") String post_Id,
                                            @Field("page") String page);

    /**
     * Sends no user id, only post_Id.
     */
    @POST("video_api/videoView")
    @FormUrlEncoded
    Call<StatusResponse> addVideoView(@Field("access_token") String access_token,
                                      @Field("post_Id") String post_Id);

}
