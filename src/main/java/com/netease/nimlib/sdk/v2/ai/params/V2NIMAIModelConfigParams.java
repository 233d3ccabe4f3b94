package com.netease.nimlib.sdk.v2.ai.params;

/**
 * 用户传给AI模型的额外参数信息（调用参数只保存它，不做校验）
 */
public class V2NIMAIModelConfigParams {
}
