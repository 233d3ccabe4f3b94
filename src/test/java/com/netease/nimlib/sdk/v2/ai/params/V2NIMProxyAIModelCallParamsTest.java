/*
 * Checks V2NIMProxyAIModelCallParams validation through its Builder: valid() sets every field to
 * an accepted value, and each failing case changes just one of them, so a false isValid() points
 * at that one field's rule.
 */
package com.netease.nimlib.sdk.v2.ai.params;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertTrue(valid().build().isValid());
        // Null messages and prompt variables still pass, so these two are optional, unlike account
        // ID, request ID and content.
        assertTrue(valid().messages(null).promptVariables(null).build().isValid());
    }

    @Test
    public void eachRuleFailsInTurn() {
        assertFalse(valid().accountId(null).build().isValid());
        assertFalse(valid().requestId("").build().isValid());
        assertFalse(valid().content(null).build().isValid());
        assertFalse(valid().content(new V2NIMAIModelCallContent("")).build().isValid());
        // A single message with an empty first field is enough to make the whole params invalid.
        assertFalse(valid().messages(Collections.singletonList(new V2NIMAIModelCallMessage("", "hi"))).build().isValid());
    }

    @Test
    public void promptVariablesMustBeJson() {
        // A key=value string is not JSON, so it fails where the JSON object from valid() passes.
        assertFalse(valid().promptVariables("name=alice").build().isValid());
    }
}
