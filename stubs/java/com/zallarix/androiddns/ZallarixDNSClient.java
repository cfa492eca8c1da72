/*
 * Stand-in for the HTTP-DNS client (com.zallarix.androiddns), which no registry serves: it
 * resolves a URL's host through the system resolver and puts the address in its place, keeping
 * the URL as it is when the host does not resolve.
 */
package com.zallarix.androiddns;

import android.content.Context;

import java.net.InetAddress;
import java.net.URI;

public class ZallarixDNSClient {

    public ZallarixDNSClient(ZallarixDNSOptions options, Context context) {
    }

    public String resolveURLString(String url) {
        try {
            URI uri = new URI(url);
            String address = InetAddress.getByName(uri.getHost()).getHostAddress();
            return new URI(uri.getScheme(), uri.getUserInfo(), address, uri.getPort(), uri.getPath(), uri.getQuery(),
                    uri.getFragment()).toString();
        } catch (Exception e) {
            return url;
        }
    }
}
