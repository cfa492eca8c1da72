/*
 * Stand-in for the HTTP-DNS client's options (com.zallarix.androiddns), which no registry serves:
 * the client is built with the defaults.
 */
package com.zallarix.androiddns;

public class ZallarixDNSOptions {
}
