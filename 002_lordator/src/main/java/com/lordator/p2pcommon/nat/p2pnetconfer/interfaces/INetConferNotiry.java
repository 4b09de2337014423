/*
 * Callbacks for room events: a sender channel created or deleted, a member joining or leaving by
 * pack id, and the room closing.
 */
package com.lordator.p2pcommon.nat.p2pnetconfer.interfaces;

public interface INetConferNotiry {

    public void onCreateSenderChannel(String packId, INetConfer netConfer);
    public void onDeleteSenderChannel(String packId, INetConfer netConfer);
    public void onJoinRoom(String packId, INetConfer netConfer);
    public void onExitRoom(String packId, INetConfer netConfer);
    public void onRoomClose(INetConfer netConfer);

}
