/*
 * Contract for MXPluginS records that adds local plugin listing, a remote fetch for a given last
 * time, and a sync call that reports success.
 */
package com.lordator.misu.interfaces;

import com.lordator.msc.common.msc.vos.mx.MXPluginS;

import java.util.List;

public interface PluginService extends VDataService<MXPluginS> {
    public List<MXPluginS> getPluginList();

    public List<MXPluginS> getPluginListFromRemote(Long lasttime);

    public boolean syncPlugin();
}
