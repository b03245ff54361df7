/*
 * Bundles the parameters of one request. Each field takes the JaxtrSession values current when the
 * object is built, and dest and contextSender add "!" to those numbers.
 */
package com.sytario.model;

import com.sytario.helper.JaxtrSession;

public class JaxtrRequest {

    public String reqCommand;
    public String context = JaxtrSession.jaxtrUserNumber;
    public String dest = JaxtrSession.currConvPhoneNumber + "!";
    public String smsText = "Jaxtr Testing ?";
    public String format = "json";
    public String contextSender = JaxtrSession.jaxtrUserNumber + "!";
    public String firstName = JaxtrSession.firstNameJaxtrUser;
    public String lastName = JaxtrSession.lastNameJaxtrUser;
    public String type="";
    public String simnumber = "";
    public String verificationsms = "";
    public String sVtype = "";
}
