/*
 * Writes an HTTP/1.x request over a connection socket and sets up parsing of the reply.
 * writeRequest chooses the body sink (the socket, a ChunkedEncoder, or a BufferedEmitter for small
 * requests) and stores it on the response. It then sends the request line and headers and installs
 * a ResponseParser whose callback fills in the response status and headers, then attaches a body
 * stream. onHeadersSent later ends the sink when it is chunked. Both methods stop early when
 * Protocol.get(null) yields a protocol other than HTTP/1.0 or HTTP/1.1.
 */
package unnamed;

import android.text.TextUtils;

import com.koushikdutta.async.http.Protocol;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

public class HttpRequestWriter extends HttpExchangeBase {
    @Override
    public void onHeadersSent(ConnectionManager.ExchangeContext data) {
    	Objects.requireNonNull(data);

        final Protocol protocol = Protocol.get(null);
        if (protocol != null && protocol != Protocol.HTTP_1_0 && protocol != Protocol.HTTP_1_1)
            return;
        
        DataEmitter sink = ((MessageImpl) data.response).sink;
        // Only a chunked sink is ended here; socket and buffered sinks are left as they are.
        if (sink instanceof ChunkedEncoder)
            sink.end();
    }

    @Override
    public boolean writeRequest(final ConnectionManager.RequestContext context) {
        final Protocol protocol = Protocol.get(null);
        if (protocol != null && protocol != Protocol.HTTP_1_0 && protocol != Protocol.HTTP_1_1)
            return false;

        final RequestInfo request = context.request;

        DataEmitter source = null;
        BufferedEmitter buffered = null;
        final RequestBody body = request.body;
        if (body != null) {
            // A negative length means the size is unknown. With Connection: close the body goes
            // straight to the socket; otherwise it is sent chunked. A known size gets a
            // Content-Length header and the raw socket.
            boolean hasContentLength = body.length() >= 0;
            if (hasContentLength) {
                request.headers.set("Content-Length", String.valueOf(body.length()));
                ((MessageImpl) context.response).sink = context.socket;
            }
            else {
                if ("close".equals(request.headers.get("Connection"))) {
                    ((MessageImpl) context.response).sink = context.socket;
                }
                else {
                    request.headers.set("Transfer-Encoding", "Chunked");
                    ((MessageImpl) context.response).sink = new ChunkedEncoder(context.socket);
                }
            }
        }

        String rs;
        // Through a proxy the whole URI goes in the request line; otherwise only the path and
        // query, with an empty path sent as "/". For example GET, "/a", "x=1" and HTTP/1.1 give
        // "GET /a?x=1 HTTP/1.1".
        if (request.proxy != null)
            rs = String.format(Locale.ENGLISH, "%s %s %s", request.method, request.uri, request.version);
        else {
            String p = request.uri.getEncodedPath();
            if (p == null || p.length() == 0)
                p = "/";
            String q = request.uri.getEncodedQuery();
            if (q == null || q.length() == 0)
                rs = String.format(Locale.ENGLISH, "%s %s %s", request.method, p, request.version);
            else
                rs = String.format(Locale.ENGLISH, "%s %s%s%s %s", request.method, p, "?", q, request.version);
        }

        final ErrorListener errorListener = context.sendCallback;
        final String reqString = request.headers.toRequestString(rs);
        final byte[] reqBytes = reqString.getBytes();

        // Small requests are buffered so that the request line, headers and body go out together.
        if (body != null
                && body.length() >= 0
                && body.length() + reqBytes.length < 1024) {
            // Only known-length bodies qualify, so the wrapped sink is always the socket set
            // above. A 300-byte body with 600 header bytes totals 900 and is buffered; a total of
            // 1024 or more goes straight to the socket.
            source = buffered = new BufferedEmitter(((MessageImpl) context.response).sink);
            buffered.buffering = true;
            ((MessageImpl) context.response).sink = buffered;
        }
        else {
            source = context.socket;
        }

        request.write("\n" + reqString);

        final BufferedEmitter bufferedRef = buffered;
        // The listener passes any error to the request's sendCallback first, then stops buffering,
        // flushes what the BufferedEmitter holds and clears its pending count.
        DataSink.write(source, reqBytes, new ErrorListener() {
            @Override
            public void onError(Exception e) {
                if (errorListener != null)
                    errorListener.onError(e);
                if (bufferedRef != null) {
                    bufferedRef.buffering = false;
                    bufferedRef.flush();
                    bufferedRef.pending = 0;
                }
            }
        });

        ResponseParser.Callback parseCallback = new ResponseParser.Callback() {
            public HeaderMap headers = new HeaderMap();
            public String statusLine;

            @Override
            public void onLine(String line) {
                try {
                    line = line.trim();
                    // The first line is the status line, later non-empty lines are headers, and
                    // the first blank line ends the header block.
                    if (statusLine == null) {
                        statusLine = line;
                    }
                    else if (!TextUtils.isEmpty(line)) {
                        headers.add(line);
                    }
                    else {
                        // A limit of 3 keeps spaces in the reason text. "HTTP/1.1 404 Not Found"
                        // splits into three parts, "HTTP/1.1 200" into two with an empty message,
                        // and a single word fails as not HTTP.
                        String[] parts = statusLine.split(" ", 3);
                        if (parts.length < 2)
                            throw new Exception(new IOException("Not HTTP"));

                        ((MessageImpl) context.response).headers = headers;
                        ((MessageImpl) context.response).statusVersion = parts[0];
                        ((MessageImpl) context.response).statusCode = Integer.parseInt(parts[1]);
                        ((MessageImpl) context.response).statusMessage = parts.length == 3 ? parts[2] : "";
                        // Headers are reported before the body is attached. A non-numeric status
                        // code instead reaches the catch and completes with that exception.
                        context.headersCallback.complete(null);

                        final PooledSocket socket = ((MessageImpl) context.response).socket;
                        if (socket == null)
                            return;

                        Objects.requireNonNull(context.request);
                        final int statusCode = ((MessageImpl) context.response).statusCode;

                        // 1xx 204 and 304 have no body, nor does any response to HEAD
                        if ((statusCode >= 100 && statusCode <= 199) || statusCode == 204 || statusCode == 304
                                || "HEAD".equalsIgnoreCase(String.valueOf(context.request.method))) {
                            ByteStream emitter = BodyFactory.empty.wrap(socket.getStream(), null);
                            ((MessageImpl) context.response).attachBody(emitter);
                        }
                        else {
                            Protocol.get(parts[0]);
                            PooledSocket result = socket;
                            // Other responses read their body from the socket, decoded according
                            // to the headers just received.
                            ByteStream emitter = BodyFactory.decode(result, headers, false);
                            ((MessageImpl) context.response).attachBody(emitter);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while handling a line, including the Not HTTP case, is delivered
                    // through the same headers callback.
                    context.headersCallback.complete(e);
                }
            }
        };

        ResponseParser httpParser = new ResponseParser();
        context.socket.setDataCallback(httpParser);
        httpParser.callback = parseCallback;

        return true;
    }
}
