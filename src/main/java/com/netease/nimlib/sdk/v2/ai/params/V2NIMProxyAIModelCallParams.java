/*
 * Collects the request for calling a user's own AI model or a third-party one. Three required
 * values are fixed at construction, and four optional ones are set afterwards through setters or
 * the Builder. isValid checks the required fields, the optional messages and the prompt variables,
 * and logs the first failure it finds. The Builder copies its seven fields into a new instance in
 * build without checking them, so validation happens only when isValid is called.
 */
package com.netease.nimlib.sdk.v2.ai.params;

import android.text.TextUtils;

import com.netease.nimlib.log.NimLogger;
import com.netease.nimlib.util.JsonUtils;
import com.netease.nimlib.sdk.v2.ai.config.V2NIMProxyAICallAntispamConfig;

import java.util.List;

/**
 * 调用自有或三方AI模型的请求参数
 * */
public class V2NIMProxyAIModelCallParams {

    /**
     * Log tag for the errors that isValid reports.
     */
    private static final String TAG = "V2NIMProxyAIModelCallParams";

    /**指定调用AI的用户的accountId*/
    private final String accountId;

    /**请求ID*/
    private final String requestId;

    /**智能体相关参数*/
    private final V2NIMAIModelCallContent content;

    /**消息实例集合*/
    private List<V2NIMAIModelCallMessage> messages;

    /**注入到AI模型prompt中的变量*/
    private String promptVariables;

    /**用户传给AI模型的额外参数信息*/
    private V2NIMAIModelConfigParams modelConfigParams;

    /**消息反垃圾配置*/
    private V2NIMProxyAICallAntispamConfig antispamConfig;


    /**
     * Leaves all three required fields null, so an instance built this way fails isValid at the
     * accountId check.
     */
    private V2NIMProxyAIModelCallParams() {
        this(null, null, null);
    }

    /**
     * Only the three required values are set here; messages, promptVariables, modelConfigParams
     * and antispamConfig stay null until their setters run.
     */
    public V2NIMProxyAIModelCallParams(String accountId, String requestId, V2NIMAIModelCallContent content) {
        this.accountId = accountId;
        this.requestId = requestId;
        this.content = content;
    }

    /**获取accountId*/
    public String getAccountId() {
        return accountId;
    }

    /**获取请求ID*/
    public String getRequestId() {
        return requestId;
    }

    /**获取请求内容*/
    public V2NIMAIModelCallContent getContent() {
        return content;
    }

    /**
     * 获取消息列表
     *
     * @return 消息列表
     */
    public List<V2NIMAIModelCallMessage> getMessages() {
        return messages;
    }

    /**
     * 设置消息列表
     *
     * @param messages 消息列表
     */
    public void setMessages(List<V2NIMAIModelCallMessage> messages) {
        // Stores the list reference itself, so later changes to the caller's list show up here and
        // in isValid.
        this.messages = messages;
    }

    /**
     * 获取注入到AI模型prompt中的变量
     *
     * @return 注入到AI模型prompt中的变量
     */
    public String getPromptVariables() {
        return promptVariables;
    }

    /**
     * 设置注入到AI模型prompt中的变量
     *
     * @param promptVariables 注入到AI模型prompt中的变量
     */
    public void setPromptVariables(String promptVariables) {
        // Must hold valid JSON text when not null, or isValid fails; null means no variables.
        this.promptVariables = promptVariables;
    }

    /**
     * 获取用户传给AI模型的额外参数信息
     *
     * @return 用户传给AI模型的额外参数信息
     */
    public V2NIMAIModelConfigParams getModelConfigParams() {
        return modelConfigParams;
    }

    /**
     * 设置用户传给AI模型的额外参数信息
     *
     * @param modelConfigParams 用户传给AI模型的额外参数信息
     */
    public void setModelConfigParams(V2NIMAIModelConfigParams modelConfigParams) {
        this.modelConfigParams = modelConfigParams;
    }

    public V2NIMProxyAICallAntispamConfig getAntispamConfig() {
        return antispamConfig;
    }

    public void setAntispamConfig(V2NIMProxyAICallAntispamConfig antispamConfig) {
        this.antispamConfig = antispamConfig;
    }

    /**
     * Checks accountId, requestId, content, each message and then promptVariables, in that order.
     * It returns false at the first failure after logging it, so each call logs at most one error.
     * Empty strings fail just as null ones do, and modelConfigParams and antispamConfig are not
     * checked.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(accountId)) {
            NimLogger.error(TAG, "accountId is empty");
            return false;
        }

        if (TextUtils.isEmpty(requestId)) {
            NimLogger.error(TAG, "requestId is empty");
            return false;
        }

        // content.isValid is reached only when content is non-null, because || short-circuits.
        if (content == null || !content.isValid()) {
            NimLogger.error(TAG, "content is invalid");
            return false;
        }
        // A null or empty message list passes; otherwise every message must pass its own isValid.
        if (messages != null && !messages.isEmpty()) {
            for (V2NIMAIModelCallMessage message : messages) {
                if (!message.isValid()) {
                    NimLogger.error(TAG, "message is invalid");
                    return false;
                }
            }
        }
        // Only null skips this check; an empty string goes to JsonUtils.isValidJson like any other
        // text.
        if (promptVariables != null && !JsonUtils.isValidJson(promptVariables)) {
            NimLogger.error(TAG, "promptVariables is invalid");
            return false;
        }
        return true;
    }

    /**
     * Mutable builder whose setters each return this so that calls can be chained; every field
     * starts null.
     */
    public static class Builder {
        private String accountId;
        private String requestId;
        private V2NIMAIModelCallContent content;
        private List<V2NIMAIModelCallMessage> messages;
        private String promptVariables;
        private V2NIMAIModelConfigParams modelConfigParams;
        private V2NIMProxyAICallAntispamConfig antispamConfig;

        /**
         * 构造函数
         */
        public Builder() {
        }

        /**
         * 设置accountId
         *
         * @param accountId accountId
         * @return Builder
         */
        public Builder accountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        /**
         * 设置requestId
         *
         * @param requestId requestId
         * @return Builder
         */
        public Builder requestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        /**
         * 设置content
         *
         * @param content content
         * @return Builder
         */
        public Builder content(V2NIMAIModelCallContent content) {
            this.content = content;
            return this;
        }

        /**
         * 设置消息列表
         *
         * @param messages 消息列表
         * @return Builder
         */
        public Builder messages(List<V2NIMAIModelCallMessage> messages) {
            // Keeps the caller's list reference, which build then hands on unchanged.
            this.messages = messages;
            return this;
        }

        /**
         * 设置注入到AI模型prompt中的变量
         *
         * @param promptVariables 注入到AI模型prompt中的变量
         * @return Builder
         */
        public Builder promptVariables(String promptVariables) {
            this.promptVariables = promptVariables;
            return this;
        }

        /**
         * 设置用户传给AI模型的额外参数信息
         *
         * @param modelConfigParams 用户传给AI模型的额外参数信息
         * @return Builder
         */
        public Builder modelConfigParams(V2NIMAIModelConfigParams modelConfigParams) {
            this.modelConfigParams = modelConfigParams;
            return this;
        }

        public Builder antispamConfig(V2NIMProxyAICallAntispamConfig antispamConfig) {
            this.antispamConfig = antispamConfig;
            return this;
        }


        /**
         * 构造V2NIMProxyAIModelCallParams
         *
         * @return V2NIMProxyAIModelCallParams
         */
        public V2NIMProxyAIModelCallParams build() {
            // Required values go through the public constructor, and the four optional fields are
            // assigned directly, which the nested builder can do. No validation happens here.
            V2NIMProxyAIModelCallParams v2NIMAIModelCallParams =
                    new V2NIMProxyAIModelCallParams(accountId, requestId, content);
            v2NIMAIModelCallParams.messages = messages;
            v2NIMAIModelCallParams.promptVariables = promptVariables;
            v2NIMAIModelCallParams.modelConfigParams = modelConfigParams;
            v2NIMAIModelCallParams.antispamConfig = antispamConfig;
            return v2NIMAIModelCallParams;
        }
    }
}
