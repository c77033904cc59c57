/*
 * Reply of send_volunteer, carrying the id cancel_volunteer takes.
 */
package com.renvitia.vivacampaign.service.callBack;

public class VolunteerRequestApi extends ResponseApi {

    private int volunteer_id;

    public int getVolunteer_id() {
        return volunteer_id;
    }
}
