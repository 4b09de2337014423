/*
 * Keeps a room's members and their channels in three keyed stores: every registered channel by
 * UUID, each member's entry by name, and each member's set of receiver UUIDs by name. A member
 * joins through addSender with its main channel, and receiver channels are then attached to that
 * name. Removal, clearing and closing take them out again. broadcastTo writes a pack to the main
 * channels of all or selected members except the named one, and sendToReceivers writes to one
 * member's receiver channels. Both queue one write per channel on a SynTask and run the writes
 * after collecting them, dropping channels that are missing, closed or fail to write.
 */
package com.lordator.p2pcommon.nat.p2pnetconfer.room;

import com.lordator.common.concurrent.SynTask;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.utils.common.StringUtils;
import com.lordator.vos.NBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 房间内通道的管理：按 UUID 保存通道，按名字保存成员及其接收通道
 */
public final class ChannelRoom {

    /**
     * Holds every registered channel, main and receiver alike, under its own UUID; entries and
     * receiver sets store only UUIDs and look channels up here.
     */
    private NBox<Long, IDataIO> channelsByUUID = null;
    private NBox<String, ChannelEntry> entriesByName = null;
    /**
     * Receiver channel UUIDs per member name; the number of names here is what isSenderFull
     * compares with maxSenders.
     */
    private NBox<String, Set<Long>> receiverUUIDsByName = null;
    /**
     * Set from System.nanoTime() at construction, so it only measures against other nanoTime
     * values, not wall-clock time.
     */
    private Long createdTime = null;
    /**
     * The constructor overwrites both limits; isFull and isSenderFull report full once the
     * matching count reaches the limit, so a limit of 0 is full from the start.
     */
    private int maxMembers = -1;
    private int maxSenders = -1;

    public ChannelRoom(int maxMembers, int maxSenders) {
        super();
        this.maxMembers = maxMembers;
        this.maxSenders = maxSenders;
        this.channelsByUUID = new NBox<Long, IDataIO>();
        this.entriesByName = new NBox<String, ChannelEntry>();
        this.receiverUUIDsByName = new NBox<String, Set<Long>>();
        createdTime = System.nanoTime();
    }

    public int getMaxSenders() {
        return this.maxSenders;
    }

    /**
     * A null or empty name is never contained; the same check makes findByName return null.
     */
    public synchronized boolean containsName(String name) {
       if(StringUtils.isEmpty(name)) {
           return false;
       }
       return this.entriesByName.hasItemByKey(name);
    }

    /**
     * Linear scan matching the channel's UUID against each member's main uuid only, so a receiver
     * channel finds no entry; entries with a null or non-positive uuid never match.
     */
    public ChannelEntry findByUUID(IDataIO channel) {
        if (channel == null) {
            return null;
        }
        List<ChannelEntry> entries = this.entriesByName.getItemsAll();
        if(entries == null || entries.isEmpty()) {
            return null;
        }
        for (ChannelEntry entry : entries) {
            if (entry != null && entry.uuid != null && entry.uuid > 0
                    && entry.uuid.equals(channel.getUUID())) {
                 return entry;
            }
        }
        return null;
    }

    public synchronized ChannelEntry findByName(String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        return this.entriesByName.getItemByKey(name);
    }

    /**
     * All three stores are emptied first, then each channel taken out of the UUID store is closed;
     * members get no other notice.
     */
    public synchronized void closeAll() {
        List<IDataIO> channels = this.channelsByUUID.removeAll();
        this.entriesByName.clear();
        this.receiverUUIDsByName.clear();
        for(IDataIO channel : channels) {
            if(channel != null) {
                channel.close();
            }
        }
    }

    /**
     * Ignored for a null, closed or unnamed channel; the new entry has no recvUUID, so receivers
     * must be attached after this call.
     */
    public synchronized void addSender(IDataIO channel, String name) {
       if(channel != null && !channel.isClosed() && !StringUtils.isEmpty(name)) {
           this.channelsByUUID.putItem(channel.getUUID(), channel);
           ChannelEntry entry = new ChannelEntry();
           entry.uuid = channel.getUUID();
           entry.name = name;
           this.entriesByName.putItem(name, entry);
       }
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Only works for a name already added by addSender; otherwise the channel is not stored at
     * all. The channel becomes the entry's single recvUUID, replacing any earlier one in the
     * entry, and the name gets a receiver set, which counts it toward isSenderFull.
     */
    public synchronized void bindReceiver(String name, IDataIO channel) {
        if(StringUtils.isEmpty(name) || channel == null || channel.isClosed()) {
            return ;
        }
        ChannelEntry entry = findByName(name);
        if(entry == null) {
            return ;
        }
        entry.recvUUID = channel.getUUID();
        this.channelsByUUID.putItem(channel.getUUID(), channel);
        Set<Long> uuids = this.receiverUUIDsByName.getItemByKey(name);
        if(uuids == null) {
            uuids = new HashSet<Long>();
            this.receiverUUIDsByName.putItem(name, uuids);
        }
        this.receiverUUIDsByName.putItem(name, uuids);
    }

    public void broadcast(String name, final MPack pack) {
        this.broadcastTo(name, null, pack);
    }

    /**
     * With names null or empty every member is a target, otherwise only the listed names; the
     * member called name is then removed. Example: members A, B and C with broadcastTo("A", null,
     * p) writes p to the main channels of B and C.
     */
    public void broadcastTo(String name, List<String> names, final MPack pack) {
        if(pack == null) {
            return ;
        }
        List<ChannelEntry> entries = null;
        if(names == null || names.isEmpty()) {
            entries = this.entriesByName.getItemsAll();
        } else {
            entries = this.entriesByName.getItemsByKey(names);
        }
        if(entries == null || entries.isEmpty()) {
            return ;
        }
        ChannelEntry exclude = findByName(name);
        if(exclude != null) {
            entries.remove(exclude);
        }
        SynTask task = new SynTask();
        for (final ChannelEntry entry : entries) {
            if(entry != null) {
               // A target whose main channel is missing or closed is dropped from the UUID store
               // and skipped; its name entry stays.
               final IDataIO receiver = this.channelsByUUID.getItemByKey(entry.uuid);
               if(receiver == null || receiver.isClosed()) {
                   this.channelsByUUID.removeItemByKey(entry.uuid);
                   continue ;
               }
               // Writes are only queued here; a failed write removes the channel by UUID when the
               // task runs.
               task.addRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if(!receiver.writeData(pack)) {
                            ChannelRoom.this.channelsByUUID.removeItemByKey(entry.uuid);
                        }
                    }
                });
            }
        }
        task.doRunAll();
        return;
    }

    public Long getCreatedTime() {
        return this.createdTime;
    }

    /**
     * Removes the entry, then unregisters the bound recvUUID, every UUID in the name's receiver
     * set and the main uuid. Channels are not closed. Returns the removed entry, or null for an
     * empty or unknown name.
     */
    public synchronized ChannelEntry removeByName(String name) {
        if(StringUtils.isEmpty(name)) {
            return null;
        }
        ChannelEntry entry = this.entriesByName.removeItemByKey(name);
        if(entry != null) {
            if(entry.recvUUID != null) {
                this.channelsByUUID.removeItemByKey(entry.recvUUID);
            }
            Set<Long> uuids = this.receiverUUIDsByName.removeItemByKey(name);
            if(uuids != null && !uuids.isEmpty()) {
                this.channelsByUUID.removeItemsByKey(uuids);
            }
            if(entry.uuid != null) {
                this.channelsByUUID.removeItemByKey(entry.uuid);
            }
        }
        return entry;
    }

    /**
     * Names that own a receiver set, including sets left empty after sendToReceivers prunes them.
     */
    public List<String> getReceiverNames() {
        return this.receiverUUIDsByName.getKeyAll();
    }

    /**
     * Unlike bindReceiver, this needs no existing entry: the set is created on first use, and a
     * name can hold several receivers. Adding the same channel twice leaves one UUID in the set.
     */
    public synchronized void addReceiver(final String name, final IDataIO channel) {
       if(StringUtils.isEmpty(name) || channel == null || channel.isClosed()) {
           return ;
       }
       Set<Long> uuids = this.receiverUUIDsByName.getItemByKey(name);
       if(uuids == null) {
           uuids = new HashSet<Long>();
           this.receiverUUIDsByName.putItem(name, uuids);
       }
       uuids.add(channel.getUUID());
       this.channelsByUUID.putItem(channel.getUUID(), channel);
    }

    /**
     * The set is pruned and the writes are queued under the room lock, but the writes run after
     * the lock is released, so a slow channel does not block other room calls.
     */
    public void sendToReceivers(String name, final MPack pack) {
        if(StringUtils.isEmpty(name) || pack == null) {
            return ;
        }
        final Set<Long> uuids;
        SynTask task = new SynTask();
        synchronized (this) {
            uuids = this.receiverUUIDsByName.getItemByKey(name);
            if(uuids == null || uuids.isEmpty()) {
                return ;
            }
            // Iterator.remove drops entries while walking the set without a
            // ConcurrentModificationException; null, non-positive, unknown and closed UUIDs are
            // pruned.
            for (Iterator<Long> it = uuids.iterator(); it.hasNext();) {
                final Long uuid = it.next();
                if(uuid == null || uuid <= 0) {
                    it.remove();
                    continue ;
                }
                final IDataIO receiver = this.channelsByUUID.getItemByKey(uuid);
                if(receiver == null || receiver.isClosed()) {
                    it.remove();
                    continue ;
                }
                task.addRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // A failed write takes the UUID out of this name's set only; the channel
                        // stays in the UUID store.
                        if(!receiver.writeData(pack)) {
                            // Removes from the same set from inside the task, under the room lock.
                            synchronized (ChannelRoom.this) {
                                uuids.remove(uuid);
                            }
                        }
                    }
                });
            }
        }
        task.doRunAll();
    }

    /**
     * 获取自己之外的成员名
     */
    public List<String> getOtherNames(String name) {
        // Returns a new list on each call, empty when there are no members, and every member's
        // name for an unknown name. Example: with members A, B and C, getOtherNames("B") gives A
        // and C.
        List<ChannelEntry> entries = this.entriesByName.getItemsAll();
        if(entries == null || entries.isEmpty()) {
            return new ArrayList<String>();
        }
        List<String> names = new ArrayList<String>();
        for (ChannelEntry entry : entries) {
            if(entry != null && entry.name.equals(name)) {
                continue ;
            }
            names.add(entry.name);
        }
        return names;
    }

    /**
     * Example: maxMembers 4 with 4 entries gives true. The constructor value is used as is, so a
     * negative limit always reports full.
     */
    public boolean isFull() {
        return this.maxMembers <= this.entriesByName.size();
    }

    /**
     * Unregisters the name's receiver channels and removes its receiver set, lowering the
     * isSenderFull count. The member entry and main channel stay, and no channel is closed.
     */
    public synchronized void clearReceivers(String name) {
       if(StringUtils.isEmpty(name)) {
           return ;
       }
       Set<Long> uuids = this.receiverUUIDsByName.removeItemByKey(name);
       if(uuids != null && !uuids.isEmpty()) {
           for (Long uuid : uuids) {
               if(uuid != null && uuid > 0) {
                   this.channelsByUUID.removeItemByKey(uuid);
               }
           }
           uuids.clear();
       }
       ChannelEntry entry = findByName(name);
       if(entry == null || entry.recvUUID == null || entry.recvUUID <= 0) {
           return ;
       }
       this.channelsByUUID.removeItemByKey(entry.recvUUID);
    }

    public boolean isEmpty() {
       return this.entriesByName.isEmpty();
    }

    public int getMaxMembers() {
        return this.maxMembers;
    }

    /**
     * Counts names holding a receiver set, not members; maxSenders 2 with sets for A and B reports
     * full.
     */
    public boolean isSenderFull() {
        return this.maxSenders <= this.receiverUUIDsByName.size();

    }

    public int getMemberCount() {
        return this.entriesByName.size();
    }
}
