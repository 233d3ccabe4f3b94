package com.netease.nimlib.sdk.v2.ai.params;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.sdk.v2.ai.config.V2NIMProxyAICallAntispamConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class V2NIMProxyAIModelCallParamsTest {

    private static V2NIMProxyAIModelCallParams.Builder valid() {
        return new V2NIMProxyAIModelCallParams.Builder()
                .accountId("alice").requestId("req-1")
                .content(new V2NIMAIModelCallContent("hello"))
                .messages(Arrays.asList(new V2NIMAIModelCallMessage("user", "hi"),
                        new V2NIMAIModelCallMessage("assistant", "hello, how can I help?")))
                .promptVariables("{\"name\":\"alice\",\"tags\":[1,2]}");
    }

    @Test
    public void builtParamsWithValidFieldsAreValid() {
        V2NIMAIModelConfigParams config = new V2NIMAIModelConfigParams();
        V2NIMProxyAICallAntispamConfig antispam = new V2NIMProxyAICallAntispamConfig();
        V2NIMProxyAIModelCallParams params = valid().modelConfigParams(config).antispamConfig(antispam).build();
        assertTrue(params.isValid());
        assertSame(config, params.getModelConfigParams());
        assertSame(antispam, params.getAntispamConfig());
        assertTrue(valid().messages(null).promptVariables(null).build().isValid());
        assertTrue(valid().messages(new ArrayList<>()).promptVariables("[]").build().isValid());
        assertTrue(new V2NIMProxyAIModelCallParams("alice", "req-1", new V2NIMAIModelCallContent("x")).isValid());
    }

    @Test
    public void eachRuleFailsInTurn() {
        assertFalse(valid().accountId(null).build().isValid());
        assertFalse(valid().accountId("").build().isValid());
        assertFalse(valid().requestId("").build().isValid());
        assertFalse(valid().content(null).build().isValid());
        assertFalse(valid().content(new V2NIMAIModelCallContent("")).build().isValid());
        assertFalse(valid().messages(Collections.singletonList(new V2NIMAIModelCallMessage("", "hi"))).build().isValid());
        assertFalse(valid().messages(Collections.singletonList(new V2NIMAIModelCallMessage("user", null))).build().isValid());
    }

    @Test
    public void promptVariablesMustBeJson() {
        for (String bad : new String[]{"", "name=alice", "{\"name\":", "{} trailing", "\"text\""}) {
            assertFalse(bad, valid().promptVariables(bad).build().isValid());
        }
    }
}
