// Stand-in for the Tencent IM SDK (see V2TIMManager): the result of a black-list change for one user.
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {
    private final String userID;

    V2TIMFriendOperationResult(String userID) {
        this.userID = userID;
    }

    public String getUserID() { return userID; }

    public int getResultCode() { return 0; }
}
