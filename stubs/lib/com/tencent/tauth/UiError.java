// Stand-in for the Tencent QQ SDK's UiError (com.tencent.tauth), which is not served.
package com.tencent.tauth;

public class UiError {
}
