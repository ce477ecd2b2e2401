/*
 * Retrofit interface for the SDK's server endpoints. Each method returns a Call that the caller
 * enqueues or executes. Most replies are raw Gson JsonObjects; only the word list is mapped to
 * WordCatalog. Several endpoints come in pairs, a plain path and a test or v2 path with the same
 * parameters, and the caller chooses which one to use. The upload-url, play-info and spell-submit
 * calls carry appKey, userId and token as query parameters.
 */
package com.velvalix.frame.diandu.api;

import com.google.gson.JsonObject;
import com.velvalix.frame.diandu.bean.WordCatalog;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The SDK's server API.
 */
public interface SpellApi {

    /**
     * The path argument replaces {path} and is URL-encoded by Retrofit, so a slash inside it does
     * not add a path segment.
     */
    @GET("config/{path}")
    Call<JsonObject> fetchData(@Path("path") String path);

    @GET("test/config/{path}")
    Call<JsonObject> fetchTestData(@Path("path") String path);

    /** Answers {"url": where to PUT the file}. */
    @GET("upload/url")
    Call<JsonObject> requestUploadUrl(@Query("appKey") String appKey, @Query("userId") String userId,
                                      @Query("path") String path, @Query("token") String token);

    @GET("v2/upload/url")
    Call<JsonObject> requestUploadUrlAlt(@Query("appKey") String appKey, @Query("userId") String userId,
                                         @Query("path") String path, @Query("token") String token);

    /**
     * The caller builds the RequestBody, including its media type, and it is sent as given.
     */
    @POST("playinfo")
    Call<JsonObject> submitPlayInfo(@Body RequestBody body, @Query("appKey") String appKey,
                                    @Query("userId") String userId, @Query("token") String token);

    @POST("v2/playinfo")
    Call<JsonObject> submitPlayInfoAlt(@Body RequestBody body, @Query("appKey") String appKey,
                                       @Query("userId") String userId, @Query("token") String token);

    /** The evaluation's group data: {"isCanSharePermission": "1"|"2"|...}. */
    @GET("group/config")
    Call<JsonObject> fetch(@Query("key") String key);

    @GET("test/group/config")
    Call<JsonObject> fetchDebug(@Query("key") String key);

    /** A spelling catalog's words, with the user's marks and progress. */
    @GET("spell/words")
    Call<WordCatalog> getWordList(@Query("appKey") String appKey, @Query("catalogId") String catalogId, @Query("token") String token);

    /** A SpellSubmit: answers or marks. */
    @POST("spell/submit")
    Call<JsonObject> submitSpell(@Body RequestBody body, @Query("appKey") String appKey,
                                 @Query("userId") String userId, @Query("token") String token);
}
