// Stand-in for the video editor module's member flag (com.example.cj.videoeditor, not to be had):
// the main screen hands it the result of the app's VIP check. It only keeps the answer; it grants
// nothing by itself.
package com.example.cj.videoeditor;

public class MemberState {

    private static volatile boolean member;

    public static void setMember(boolean isMember) {
        member = isMember;
    }
}
