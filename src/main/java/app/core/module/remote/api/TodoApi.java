package app.core.module.remote.api;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The todo server's API. Every call is signed: todo_enc is SignUtil.sign(todo_time, todo_acount).
 */
public interface TodoApi {

    @FormUrlEncoded
    @POST("interface/synchrodata/addtodo")
    Call<String> addTodo(@Field("cId") String cid, @Field("content") String content,
                         @Field("source") String source, @Field("account") String account,
                         @Field("clientSource") String clientSource, @Query("todo_enc") String sign,
                         @Query("todo_time") String time, @Query("todo_acount") String signAccount);

    /**
     * The body's content type and encoding are whatever RequestBody the caller builds.
     */
    @POST("interface/synchrodata/updatetodo")
    Call<String> updateTodo(@Body RequestBody body, @Query("todo_enc") String sign,
                            @Query("todo_time") String time, @Query("todo_acount") String account);

    @POST("interface/synchrodata/deletetodo")
    Call<String> deleteTodo(@Body RequestBody body, @Query("todo_enc") String sign,
                            @Query("todo_time") String time, @Query("todo_acount") String account);

    /**
     * Same fields as addTodo, with labelName where addTodo has source.
     */
    @FormUrlEncoded
    @POST("interface/synchrodata/addlabel")
    Call<String> addLabel(@Field("cId") String cid, @Field("content") String content,
                          @Field("labelName") String labelName, @Field("account") String account,
                          @Field("clientSource") String clientSource, @Query("todo_enc") String sign,
                          @Query("todo_time") String time, @Query("todo_acount") String signAccount);

    @POST("interface/synchrodata/deletelabel")
    Call<String> deleteLabel(@Body RequestBody body, @Query("todo_enc") String sign,
                             @Query("todo_time") String time, @Query("todo_acount") String account);

    @POST("interface/synchrodata/pushtodos")
    Call<String> pushTodos(@Body RequestBody body, @Query("todo_enc") String sign,
                           @Query("todo_time") String time, @Query("todo_acount") String account);

    @POST("interface/synchrodata/pushlabels")
    Call<String> pushLabels(@Body RequestBody body, @Query("todo_enc") String sign,
                            @Query("todo_time") String time, @Query("todo_acount") String account);

    /** The whole URL of interface/synchrodata/pulldata, signed in its query. */
    @GET
    Call<String> pullData(@Url String url);
}
