// Stand-in for the Facebook SDK (a sign-in service), not the real SDK: the Graph request methods.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
