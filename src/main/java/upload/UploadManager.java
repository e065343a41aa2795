/*
 * Sends a local file to the backend as a multipart POST on a background thread and reports
 * progress and the result on the main thread. upload starts a worker that calls post; post streams
 * the file in 16 KB chunks, calls reportProgress after each one, then reads the response and
 * parses it as JSON. The worker leaves its results in one-element arrays that a runnable posted to
 * the main handler later reads. Progress posts are queued on the same handler before the
 * completion post, so every progress callback runs before the completion callback.
 */
package upload;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Uploads a local file under a storage key to the app's backend: POST {uploadUrl} as
 * multipart/form-data with the fields "key" and "token" and the part "file". The backend answers
 * JSON such as {"key":"...","hash":"...","url":"..."}; the completion handler gets that JSON on
 * the main thread, as the callers expect of the former cloud-storage uploader.
 */
public class UploadManager {

    /**
     * Sizes both the file read buffer and the chunked streaming, so each progress report follows
     * at most 16 KB of file data.
     */
    private static final int CHUNK = 16 * 1024;

    private final String uploadUrl;
    private final String token;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param uploadUrl the backend's upload address, e.g. apiBaseUrl + "/upload"
     * @param token     the upload token the backend issued (may be null)
     */
    public UploadManager(String uploadUrl, String token) {
        this.uploadUrl = uploadUrl;
        this.token = token;
    }

    /** Uploads filePath under key in the background; options may be null. */
    public void upload(final String filePath, final String key, final UploadCompletionHandler handler,
                       final ProgressWrapper options) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // post fills these arrays and the posted runnable reads them; captured locals must
                // be final, so single-slot arrays carry the results.
                final UploadResponse[] info = new UploadResponse[1];
                final JSONObject[] json = new JSONObject[1];
                try {
                    post(filePath, key, options, info, json);
                } catch (IOException e) {
                    // Connect, write and read failures all end here with status -1 and the
                    // exception text; json stays null.
                    info[0] = new UploadResponse(-1, e.toString());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            // With a null handler the upload still runs and its result is dropped.
                            handler.onComplete(key, info[0], json[0]);
                        }
                    }
                });
            }
        }, "upload-" + key);
        worker.start();
    }

    private void post(String filePath, final String key, final ProgressWrapper options,
                      UploadResponse[] info, JSONObject[] json) throws IOException {
        File file = new File(filePath);
        if (!file.isFile()) {
            // Status -4: no connection is opened and json stays null.
            info[0] = new UploadResponse(-4, "file not found: " + filePath);
            return;
        }
        // The random suffix makes it unlikely that the boundary text appears inside the file
        // bytes.
        String boundary = "----upload" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Chunked mode sends the body without a known length, so HttpURLConnection does not buffer
        // the whole file in memory first.
        conn.setChunkedStreamingMode(CHUNK);
        try {
            OutputStream raw = conn.getOutputStream();
            DataOutputStream out = new DataOutputStream(raw);
            writeField(out, boundary, "key", key);
            // A null token leaves the token field out of the form.
            if (token != null) {
                writeField(out, boundary, "token", token);
            }
            out.writeBytes("--" + boundary + "\r\n");
            // The file name is written as UTF-8 bytes because writeBytes keeps only the low byte
            // of each char, which would garble non-ASCII names.
            out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                    + "\"\r\n").getBytes("UTF-8"));
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            long total = file.length();
            long sent = 0;
            byte[] buffer = new byte[CHUNK];
            try (InputStream in = new FileInputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    // Fraction of bytes handed to the stream: a 40960-byte file reports 0.4, 0.8,
                    // then 1.0. For an empty file read returns -1 at once, so no progress is
                    // reported.
                    reportProgress(options, key, total == 0 ? 1d : (double) sent / total);
                }
            }
            // The boundary followed by "--" closes the multipart body.
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.flush();
            out.close();

            int status = conn.getResponseCode();
            // For status codes of 400 and above, getInputStream throws, so the body is read from
            // the error stream, which may be null.
            InputStream body = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = body == null ? "" : readText(body);
            JSONObject answer = null;
            try {
                answer = text.isEmpty() ? null : new JSONObject(text);
            } catch (JSONException e) {
                answer = null;
            }
            json[0] = answer;
            // Success needs status 200 and a body that parses as JSON. Otherwise error holds the
            // raw text: a 200 answer of "OK" gives json null and error "OK", and an empty 200 body
            // gives error "", which still fails isSuccess.
            info[0] = new UploadResponse(status, status == 200 && answer != null ? null : text);
        } finally {
            // Runs whether the exchange succeeded or threw.
            conn.disconnect();
        }
    }

    private void reportProgress(final ProgressWrapper options, final String key, final double percent) {
        // Without a listener nothing is posted to the main thread.
        if (options == null || options.listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                options.listener.onProgress(key, percent);
            }
        });
    }

    private static void writeField(DataOutputStream out, String boundary, String name, String value)
            throws IOException {
        out.writeBytes("--" + boundary + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        // Only the value is UTF-8 encoded; the name and boundary go through writeBytes and must be
        // ASCII.
        out.write(value.getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }

    /**
     * The stream is closed even when a read fails.
     */
    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Called on the main thread when an upload has ended, successfully or not. */
    public interface UploadCompletionHandler {
        void onComplete(String key, UploadResponse info, JSONObject response);
    }

    /** Called on the main thread with the part of the file sent so far (0..1). */
    public interface UploadProgressListener {
        void onProgress(String key, double percent);
    }

    /** Upload options: the progress listener. */
    public static class ProgressWrapper {
        final UploadProgressListener listener;

        public ProgressWrapper(UploadProgressListener listener) {
            this.listener = listener;
        }
    }

    /** The outcome of one upload: the HTTP status (negative for local failures) and an error. */
    public static class UploadResponse {
        /**
         * An HTTP status, or -1 after an IOException and -4 for a missing file.
         */
        public final int statusCode;
        public final String error;

        UploadResponse(int statusCode, String error) {
            this.statusCode = statusCode;
            this.error = error;
        }

        public boolean isSuccess() {
            // post sets error to null only for a 200 answer whose body parsed, so both checks must
            // hold.
            return statusCode == 200 && error == null;
        }

        @Override
        public String toString() {
            return "UploadResponse{statusCode=" + statusCode + ", error=" + error + "}";
        }
    }
}
