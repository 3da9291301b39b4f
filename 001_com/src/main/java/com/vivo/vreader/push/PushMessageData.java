/*
 * Declares no fields; toString returns one fixed placeholder text for every instance, and the push
 * receiver writes that text to its log.
 */
package com.vivo.vreader.push;

public class PushMessageData {


    @Override
    public String toString() {
        return "version:-1 systemNo0 busimessNo0 itemCount:-1 unReadApprovalCount:-1 unreadreplycount:-1\n"
                + "data:null"
                + "mainTitle:null"
                + "subtitle:null"
                + "icon:null"
                + "pushId:null"
                + "groupId" + null;
    }
}
