package com.beltetec.chromeweb.util;

import org.json.JSONObject;

public class JsUtil {
    /**
     * The javascript: URL that calls the page's function with the argument as one string,
     * quoted for JavaScript.
     */
    public static String buildCallUrl(String function, String argument) {
        return "javascript:" + function + "(" + JSONObject.quote(argument) + ")";
    }
}
