/*
 * Holds the server, photo and hash fields returned by the upload.
 */
package com.garbevan.animalquiz;

public class VKPhotoResult {
    public int server;
    public String photo;
    public String hash;
}
