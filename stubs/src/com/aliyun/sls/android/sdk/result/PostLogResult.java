/*
 * Stand-in for the aliyun SLS log SDK's answer to a posted log group.
 */
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
}
