/*
 * Declares one multipart POST to the endpoint root; the VKPhotoResult reaches a callback
 * asynchronously.
 */
package com.garbevan.animalquiz;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface VKService {
    @Multipart
    @POST("/")
    void UploadFile(@Part("photo") TypedFile file, Callback<VKPhotoResult> cb);
}
