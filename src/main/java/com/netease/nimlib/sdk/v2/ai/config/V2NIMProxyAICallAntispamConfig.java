package com.netease.nimlib.sdk.v2.ai.config;

/**
 * 调用AI模型时的消息反垃圾配置（调用参数只保存它，不做校验）
 */
public class V2NIMProxyAICallAntispamConfig {
}
