/*
 * Stand-in for the IM library's request on the IM link: service id, command id and packed body.
 */
package com.netease.nimlib.biz.request;

public abstract class Request {
    private final int serviceId;
    private final int commandId;
    private final byte[] body;

    protected Request(int serviceId, int commandId, byte[] body) {
        this.serviceId = serviceId;
        this.commandId = commandId;
        this.body = body;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getCommandId() {
        return commandId;
    }

    public byte[] getBody() {
        return body;
    }
}
