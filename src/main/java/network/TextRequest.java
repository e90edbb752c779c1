package network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;

/** A Volley string request that reads the body as the response's charset, else UTF-8. */
public class TextRequest extends StringRequest {

    public TextRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // parseCharset falls back to UTF-8 when Content-Type names no charset. A charset name the
        // platform doesn't know makes Charset.forName throw. The cache headers keep Volley's
        // caching rules for this response.
        return Response.success(
                new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8"))),
                HttpHeaderParser.parseCacheHeaders(response));
    }
}
