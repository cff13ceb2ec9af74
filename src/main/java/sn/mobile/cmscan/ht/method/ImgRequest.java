/*
 * Declares an image request type whose behaviour all comes from WebHttpRequest.
 */
package sn.mobile.cmscan.ht.method;

import sn.mobile.cmscan.ht.http.WebHttpRequest;

/**
 * Adds no members, so instances offer only the inherited request methods.
 */
public class ImgRequest extends WebHttpRequest {
}
