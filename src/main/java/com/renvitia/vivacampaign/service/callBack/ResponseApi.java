package com.renvitia.vivacampaign.service.callBack;

/**
 * The error flag and message every reply carries; the other replies extend it.
 */
public class ResponseApi {

    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
