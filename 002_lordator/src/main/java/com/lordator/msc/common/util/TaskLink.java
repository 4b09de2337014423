/*
 * Runs services in the order they were added and stops at the first whose onTask returns true;
 * adding the same service twice is ignored by the set.
 */
package com.lordator.msc.common.util;

import com.lordator.common.net.pack.AbstractDataPack;

import java.util.LinkedHashSet;
import java.util.Set;

public class TaskLink {
	private Set<ITaskService> services = new LinkedHashSet<ITaskService>();
	public void addTask(ITaskService t){
		services.add(t);
	}
	public void doTask(INode node,AbstractDataPack pack){
		for (ITaskService task : services) {
			boolean done = true;
			try {
				// If onTask throws, done stays true, so an exception also ends the chain.
				done = task.onTask(node, pack);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(done)return;
		}
	}
	public void onClose(INode node){
		for (ITaskService task : services) {
			// Every service is told of the close; nothing is caught here, so a throwing service
			// stops the rest.
			task.onClose(node);
		}
	}
	public void removeTask(ITaskService t){
		services.remove(t);
	}
}
