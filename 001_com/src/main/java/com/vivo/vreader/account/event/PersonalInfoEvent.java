/*
 * Event type whose constructor takes a profile but keeps none of it.
 */
package com.vivo.vreader.account.event;

import com.vivo.vreader.account.model.UserProfile;

public class PersonalInfoEvent {
    public PersonalInfoEvent(UserProfile personalInfo2) {
    }
}
