/*
 * Builds the whole multipart body in memory inside doInBackground and passes it, together with the
 * boundary-bearing content type, to NetworkGetConnection.request. The body holds one part per text
 * parameter, then the file part, then the closing delimiter. onPostExecute hands the resulting
 * string to the listener. The constructor does not keep the Context.
 */
package com.galvatro.ltl.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.galvatro.ltl.networks.NetworkGetConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Map;

/**
 * POSTs the text fields and the file as multipart/form-data in the background and hands the
 * answer to the listener on the main thread: the response body, "401" on HTTP 401 and "" on
 * anything else.
 */
public class UploadFileTask extends AsyncTask<Void, Void, String> {

    public interface FileUploadListener {
        void onComplete(String result);
    }

    private String url;
    private String filePath;
    private Hashtable<String, String> textParams;
    private String fileFieldName;
    private FileUploadListener listener;

    public UploadFileTask(Context context, String url, String filePath, Hashtable<String, String> textParams,
                          String fileFieldName, FileUploadListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.textParams = textParams;
        this.fileFieldName = fileFieldName;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The same boundary value must appear in every delimiter and in the Content-Type header,
        // so it is computed once here.
        String boundary = "----LtlBoundary" + System.currentTimeMillis();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StringBuilder head = new StringBuilder();
            // Hashtable gives no fixed iteration order, so the text parts may come in any order.
            for (Map.Entry<String, String> param : textParams.entrySet()) {
                head.append("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(param.getKey()).append("\"\r\n\r\n")
                        .append(param.getValue()).append("\r\n");
            }
            File file = new File(filePath);
            head.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(fileFieldName)
                    .append("\"; filename=\"").append(file.getName()).append("\"\r\n")
                    .append("Content-Type: application/octet-stream\r\n\r\n");
            out.write(head.toString().getBytes("UTF-8"));
            // The entire file is read into memory. A missing or unreadable file throws here, which
            // the catch turns into "".
            out.write(Files.readAllBytes(file.toPath()));
            // The leading CRLF ends the file bytes, and the trailing "--" marks the last
            // delimiter.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            return NetworkGetConnection.request(url, "multipart/form-data; boundary=" + boundary, out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onComplete(result);
    }
}
