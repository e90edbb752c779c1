package network

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import java.nio.charset.Charset

/** A Volley string request that reads the body as the response's charset, else UTF-8. */
open class TextRequest(
    method: Int,
    url: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener?,
) : StringRequest(method, url, listener, errorListener) {

    override fun parseNetworkResponse(response: NetworkResponse): Response<String> = Response.success(
        String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8"))),
        HttpHeaderParser.parseCacheHeaders(response),
    )
}
