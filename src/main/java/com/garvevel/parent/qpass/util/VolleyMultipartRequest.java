/*
 * Builds the whole multipart body in memory on each getBody call: text parts from getParams, then
 * file parts from getByteData, then the closing boundary. Subclasses override getParams and
 * getByteData to supply content. The raw NetworkResponse is delivered to the listener without any
 * parsing.
 */
package com.garvevel.parent.qpass.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * POST with a multipart/form-data body: one text part per getParams() entry and one file part per
 * getByteData() entry. The reply is passed on as it came; uploads are never cached.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    private static final String LINE_END = "\r\n";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The boundary is fixed when the request is created, so the Content-Type header and every part
     * use the same value. Multipart requires that it never occurs inside any part's bytes.
     */
    private final String boundary = "qpass-" + System.currentTimeMillis();
    private final Map<String, String> headers;
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(String url, Map<String, String> headers,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.headers = headers;
        this.listener = listener;
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers fall back to Volley's default, an empty map.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Each text part is a boundary line, a disposition line with the name, a
                    // content type line, a blank line and then the value. For example, name "note"
                    // with value "hi" ends with the line "hi".
                    write(out, "--" + boundary + LINE_END);
                    write(out, "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END);
                    write(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                    // A null value is written as the text "null", because it is joined into a
                    // string.
                    write(out, param.getValue() + LINE_END);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> part : data.entrySet()) {
                    DataPart file = part.getValue();
                    write(out, "--" + boundary + LINE_END);
                    write(out, "Content-Disposition: form-data; name=\"" + part.getKey()
                            + "\"; filename=\"" + file.fileName + "\"" + LINE_END);
                    // Without a type the part has no Content-Type line, and multipart's default
                    // type, text/plain, then applies.
                    if (file.type != null) {
                        write(out, "Content-Type: " + file.type + LINE_END);
                    }
                    // The blank line ends the part's headers, and the file bytes follow unchanged.
                    write(out, LINE_END);
                    out.write(file.content);
                    write(out, LINE_END);
                }
            }
            // The closing delimiter, the boundary followed by two dashes, is written even when
            // there are no parts at all.
            write(out, "--" + boundary + "--" + LINE_END);
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so the stream's IOException is wrapped in
            // one.
            throw new AuthFailureError("Could not build the multipart body", e);
        }
        return out.toByteArray();
    }

    /**
     * Subclasses name the file parts here, keyed by part name.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Null means no file parts, so only text parts and the closing boundary are sent.
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // No cache entry is passed, in line with setShouldCache(false); the listener receives the
        // status, headers and raw bytes.
        return Response.success(response, null);
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // UTF-8 encoding keeps non-ASCII names and values intact in the body.
        out.write(text.getBytes(UTF8));
    }

    /**
     * One file part: its file name, raw bytes and an optional MIME type, all read by getBody;
     * content must not be null, since writing it would then throw.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}
