/*
 * Retrofit endpoint that uploads a file as multipart form data. The shows, title and cover values
 * travel in the query string, and the file itself is the only body part.
 */
package cn.com.mivetia.bdy.basic.retrofit.file;

import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.file.Files;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface FileService {
    @POST("upload/api/file/upload")
    @Multipart
    Observable<Result<Files>> upload(@Query("shows") int shows, @Query("title") String title, @Query("cover") String cover, @Part MultipartBody.Part files);

}
