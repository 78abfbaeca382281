/*
 * Sends HTTP calls through one static OkHttpClient with fixed timeouts. GETs, JSON posts, form
 * posts, multipart uploads and downloads are all built by newRequest, which can redirect them to
 * another server and attaches a tag for cancel. Sync variants run on the calling thread and return
 * or throw; async variants enqueue and answer on OkHttp's threads. Downloads stream the body into
 * a file through writeToFile, which reports progress to an optional OnFileTransferListener.
 */
package com.dalmeno.golf.utils;

import android.text.TextUtils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Every HTTP request of the app goes through the one shared OkHttp client here. Requests carry the
 * caller's tag, so cancel(tag) stops all requests of a screen.
 */
public class OKHttpUtils {

    /**
     * MEDIA_TYPE_JSON labels both JSON post bodies. MEDIA_TYPE_IMAGE labels every image upload
     * part, whatever the file's real format.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/jpeg");
    public static final MediaType MEDIA_TYPE_VIDEO = MediaType.parse("video/mp4");

    private static final OkHttpClient client = new OkHttpClient();

    static {
        // These values are set once when the class loads. Every call shares this client, so
        // changing one affects uploads, downloads and API calls alike.
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(60, TimeUnit.SECONDS);
    }

    /**
     * 上传文件的描述
     */
    public static class FileRequest {
        /**
         * buildImageRequest sends nType, key and compress as text parts, with compress as "true"
         * or "false", and adds name only when it is not null.
         */
        public int nType;
        public String name;
        public String key;
        public boolean compress;

        public FileRequest(int nType, String name, String key, boolean compress) {
            this.nType = nType;
            this.name = name;
            this.key = key;
            this.compress = compress;
        }
    }

    /**
     * 表单中的一个文件
     */
    public static class UploadFile {
        /**
         * key is the form field name. The part's file name comes from file.getName(), and
         * mediaType labels its body.
         */
        public String key;
        public File file;
        public MediaType mediaType;
    }

    /**
     * 文件传输进度，在网络线程回调
     */
    public interface OnFileTransferListener {
        /**
         * speed is the average in bytes per second since the download began. totalSize is the
         * Content-Length, or -1 when the server doesn't send one.
         */
        void onTransferring(long currentSize, long totalSize, long speed);

        void onTransferFinish();

        void onError();
    }

    /**
     * Builds each request of this class. When the system property golf.server is set (for example
     * "http://127.0.0.1:8123"), its scheme, host and port replace those of the url. The
     * framework's form posts and xUtils build their requests here too.
     */
    public static Request.Builder newRequest(String url, Object tag) {
        String server = System.getProperty("golf.server");
        if (!TextUtils.isEmpty(server)) {
            HttpUrl target = HttpUrl.parse(server);
            HttpUrl source = HttpUrl.parse(url);
            if (target != null && source != null) {
                url = source.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
            }
        }
        return new Request.Builder().url(url).tag(tag);
    }

    private static String appendParams(String url, Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Example: "u?" with {a=1, b="x y"} drops the trailing '?', finds no other '?', and yields
        // "u?a=1&b=x+y". A url that already holds a query gets '&' instead. Keys are appended as
        // given and only values are encoded, in map iteration order.
        if (url.endsWith("?") || url.endsWith("&")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        char separator = sb.indexOf("?") >= 0 ? '&' : '?';
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            sb.append(separator).append(entry.getKey()).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return sb.toString();
    }

    private static String encode(Object value) {
        try {
            // String.valueOf turns a null value into the text "null". The catch exists only for
            // the checked exception, because Java always supports UTF-8.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    public static Response syncGet(String url, Object tag) throws IOException {
        // Throws IOException when the call fails. Any HTTP status, errors included, comes back as
        // a Response whose body the caller has to close.
        return client.newCall(newRequest(url, tag).build()).execute();
    }

    public static void asyncGet(String url, Object tag, Callback callback) {
        client.newCall(newRequest(url, tag).build()).enqueue(callback);
    }

    public static void asyncGet(String url, Map<String, ?> params, Object tag, Callback callback) {
        // The parameters are added first, so the server override in newRequest applies to the full
        // url.
        asyncGet(appendParams(url, params), tag, callback);
    }

    public static void asyncPostJsonString(String url, String json, Object tag, Callback callback) {
        Request request = newRequest(url, tag).post(RequestBody.create(MEDIA_TYPE_JSON, json)).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * @return null when the request could not be sent
     */
    public static Response syncPostJsonString(String url, String json, Object tag) {
        Request request = newRequest(url, tag).post(RequestBody.create(MEDIA_TYPE_JSON, json)).build();
        try {
            // Unlike syncGet, a transport failure is logged and returned as null, while an error
            // status still returns the Response.
            return client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return null when the request could not be sent
     */
    public static Response syncPostForm(String url, Map<String, ?> params, Object tag) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // A null map sends an empty form, and each value is converted with String.valueOf.
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        try {
            return client.newCall(newRequest(url, tag).post(builder.build()).build()).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * multipart表单提交：文本参数加上文件
     */
    public static Response syncPost(String url, Map<String, ?> params, List<UploadFile> files, Object tag) throws IOException {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (files != null) {
            for (UploadFile uploadFile : files) {
                // Each UploadFile needs a non-null file, because its name and contents are read
                // here.
                builder.addFormDataPart(uploadFile.key, uploadFile.file.getName(),
                        RequestBody.create(uploadFile.mediaType, uploadFile.file));
            }
        }
        // Unlike syncPostForm, an IOException reaches the caller.
        return client.newCall(newRequest(url, tag).post(builder.build()).build()).execute();
    }

    private static Request buildImageRequest(String url, File file, FileRequest fileRequest) {
        // The compress flag is only sent as a part; nothing is resized here, and the file goes up
        // exactly as stored on disk.
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("nType", String.valueOf(fileRequest.nType))
                .addFormDataPart("key", fileRequest.key)
                .addFormDataPart("compress", String.valueOf(fileRequest.compress));
        if (fileRequest.name != null) {
            builder.addFormDataPart("name", fileRequest.name);
        }
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_IMAGE, file));
        // The tag is null, so cancel(tag) doesn't reach image uploads.
        return newRequest(url, null).post(builder.build()).build();
    }

    public static void uploadImage(String url, File file, FileRequest fileRequest, Callback callback) {
        client.newCall(buildImageRequest(url, file, fileRequest)).enqueue(callback);
    }

    public static Response uploadImageSync(String url, File file, FileRequest fileRequest) throws IOException {
        return client.newCall(buildImageRequest(url, file, fileRequest)).execute();
    }

    /**
     * 同步下载到文件
     *
     * @return false when the server did not answer with success
     */
    public static boolean download(String url, File saveFile) throws IOException {
        Response response = client.newCall(newRequest(url, null).build()).execute();
        // A non-2xx status returns false before the file is opened, so any existing file at
        // saveFile is left as it was.
        if (!response.isSuccessful()) {
            return false;
        }
        writeToFile(response, saveFile, null);
        return true;
    }

    /**
     * 异步下载到文件，进度和结果在网络线程回调
     */
    public static void download(String url, final File saveFile, Object tag, final OnFileTransferListener listener) {
        // Every listener call happens on OkHttp's worker thread, so a listener that touches views
        // must switch threads itself.
        client.newCall(newRequest(url, tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    if (listener != null) {
                        listener.onError();
                    }
                    return;
                }
                try {
                    writeToFile(response, saveFile, listener);
                } catch (IOException e) {
                    // A partly written file is deleted before onError, so onTransferFinish follows
                    // only a complete write.
                    saveFile.delete();
                    if (listener != null) {
                        listener.onError();
                    }
                    return;
                }
                if (listener != null) {
                    listener.onTransferFinish();
                }
            }
        });
    }

    private static void writeToFile(Response response, File saveFile, OnFileTransferListener listener) throws IOException {
        File parent = saveFile.getParentFile();
        // Missing parent directories are created so that FileOutputStream can open the target.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long total = response.body().contentLength();
        long current = 0;
        long startTime = System.currentTimeMillis();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(saveFile);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                if (listener != null) {
                    // The 1 ms minimum keeps the first chunk from dividing by zero. Example: 16384
                    // bytes after 500 ms gives 16384 * 1000 / 500 = 32768 bytes per second.
                    long time = Math.max(1, System.currentTimeMillis() - startTime);
                    listener.onTransferring(current, total, current * 1000 / time);
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }

    public static void cancel(Object tag) {
        // Stops queued and running calls whose tag equals this one; calls that have already
        // finished are not affected.
        client.cancel(tag);
    }

    public static void cancle(Object tag) {
        // Delegates to cancel, so both names behave the same.
        cancel(tag);
    }
}
