// Stand-in for the sign-in SDK's ID-token verifier (com.cyvelin.auth.jwt, minified members), which
// is not served. No token reaches it here; every check answers "not verified".
package com.cyvelin.auth.jwt;

import org.json.JSONArray;
import org.json.JSONObject;

public class IDTokenVerifier {
    public static Object a(IDTokenVerifier verifier, JSONArray keys, int index) { return null; }
    public static Object b(IDTokenVerifier verifier, JSONObject key) { return null; }
    public static Object c(String token) { return null; }
    public static Object d(Jwt jwt, JSONObject key) { return Boolean.FALSE; }
}
