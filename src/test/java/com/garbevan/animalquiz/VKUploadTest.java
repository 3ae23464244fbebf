/*
 * Checks that the VK upload call sends a photo file to a local mock server as a multipart POST and
 * parses the server's JSON answer into a VKPhotoResult. Each test first queues the server's answer
 * and then calls upload(). That helper starts the call, keeps waiting until one callback has run,
 * and stores the parsed result or the error in fields. The assertions then read those fields and
 * the request the server recorded.
 */
package com.garbevan.animalquiz;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Retrofit calls back through the main looper here, so the waits keep idling it. */
@RunWith(RobolectricTestRunner.class)
public class VKUploadTest {
    private final MockWebServer server = new MockWebServer();
    private File photo;
    private VKPhotoResult result;
    private RetrofitError error;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and url("/") later gives the actual address.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        photo = File.createTempFile("vk_image", ".jpg");
        // Known bytes, so the test can find them again in the recorded request body.
        Files.write(photo.toPath(), "jpeg-bytes-42".getBytes(StandardCharsets.US_ASCII));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        photo.delete();
    }

    private void upload() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        new VKRestService(server.url("/").toString()).getService().UploadFile(new TypedFile("image/jpeg", photo), new Callback<VKPhotoResult>() {
            @Override
            public void success(VKPhotoResult photoResult, Response response) {
                result = photoResult;
                done.countDown();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                error = retrofitError;
                done.countDown();
            }
        });
        // Makes at most 500 rounds of 10 ms, about five seconds in all, before giving up.
        for (int i = 0; i < 500 && !done.await(10, TimeUnit.MILLISECONDS); i++) shadowOf(getMainLooper()).idle();
        // Fails the test if neither callback ran within that time.
        assertEquals(0, done.getCount());
    }

    @Test
    public void photoIsPostedAsMultipartPartAndAnswerParsed() throws Exception {
        // The photo field is a JSON string holding escaped JSON, so it arrives as the text
        // [{"p":1}] rather than as an array.
        server.enqueue(new MockResponse().setBody("{\"server\":123,\"photo\":\"[{\\\"p\\\":1}]\",\"hash\":\"abc\"}"));
        upload();

        assertNull(error);
        assertEquals(123, result.server);
        assertEquals("[{\"p\":1}]", result.photo);
        assertEquals("abc", result.hash);
        // The request has already been made, so takeRequest returns it without waiting.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("name=\"photo\""));
        assertTrue(body.contains("jpeg-bytes-42"));
    }
}
