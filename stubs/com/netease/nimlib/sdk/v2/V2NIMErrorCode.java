/*
 * Stand-in for the IM library's V2 error codes: the ones the project's files name.
 */
package com.netease.nimlib.sdk.v2;

public enum V2NIMErrorCode {
    V2NIM_ERROR_CODE_CANCELLED,
    V2NIM_ERROR_CODE_INVALID_PARAMETER,
    V2NIM_ERROR_CODE_INTERNAL
}
