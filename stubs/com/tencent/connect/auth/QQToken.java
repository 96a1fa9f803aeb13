/* Stand-in for the QQ Connect SDK's session token (sign-in service, not available here): always empty. */
package com.tencent.connect.auth;

public class QQToken {
}
