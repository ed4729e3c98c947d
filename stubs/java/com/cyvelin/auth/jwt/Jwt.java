// Stand-in for the sign-in SDK's JWT type (com.cyvelin.auth.jwt.Jwt), which is not served.
package com.cyvelin.auth.jwt;

public class Jwt {
}
