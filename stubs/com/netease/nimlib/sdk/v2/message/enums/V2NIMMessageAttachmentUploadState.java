/*
 * Stand-in for the IM library's attachment upload state
 * (com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageAttachmentUploadState).
 */
package com.netease.nimlib.sdk.v2.message.enums;

/**
 * Only three states here; the library's enum also has an unknown one.
 */
public enum V2NIMMessageAttachmentUploadState {
    V2NIM_MESSAGE_ATTACHMENT_UPLOAD_STATE_UPLOADING,
    V2NIM_MESSAGE_ATTACHMENT_UPLOAD_STATE_SUCCEEDED,
    V2NIM_MESSAGE_ATTACHMENT_UPLOAD_STATE_FAILED
}
