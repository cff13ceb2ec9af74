/*
 * Declares two POST calls whose relative path is supplied per call through @Url, so one method can
 * reach any endpoint listed in Config. Bodies are sent as Gson JSON, and replies come back as a
 * JsonObject.
 */
package sn.mobile.cmscan.ht.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import sn.mobile.cmscan.ht.presenter.parameter.JPushParameter;

public interface IService {

    //上传接口
    String Upload = "UploadService.svc/";

    @POST
    Call<JsonObject> getDate(@Url String url, @Body Parameter parameter);

    @POST
    Call<JsonObject> sendJPushMessage(@Url String url, @Body JPushParameter jPushParameter);
}
