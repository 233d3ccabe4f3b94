/*
 * Stand-in for the IM library's V2 description of another logged-in client of the account.
 */
package com.netease.nimlib.sdk.v2.auth.model;

/**
 * Empty here, unlike the library's class, which has getters for the client's details.
 */
public class V2NIMLoginClient {
}
