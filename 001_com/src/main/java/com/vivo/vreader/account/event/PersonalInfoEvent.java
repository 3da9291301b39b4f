package com.vivo.vreader.account.event;

import com.vivo.vreader.account.model.PersonalInfo2;

public class PersonalInfoEvent {
    public PersonalInfoEvent(PersonalInfo2 personalInfo2) {
    }
}
