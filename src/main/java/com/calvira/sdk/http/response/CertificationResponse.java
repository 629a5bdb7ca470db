package com.calvira.sdk.http.response;

/**
 * data of /web/desIdCardUpdate.jhtml: the age worked out from the ID number.
 */
public class CertificationResponse {
    private int age;

    public int getAge() {
        return age;
    }
}
