/*
 * Reply of register, holding only the shared error flag and message.
 */
package com.renvitia.vivacampaign.service.callBack;

public class Registration extends ResponseApi {
}
