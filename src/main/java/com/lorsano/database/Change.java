/*
 * Holds one immutable change-log row: a feed change (key, added flag, date, former parent,
 * heritage) or, through the one-argument constructor, only a recorded search text.
 */
package com.lorsano.database;

import java.sql.Date;

public final class Change {
	public final int fkey;
	public final boolean wasAdded;
	public final Date timestamp;
	public final int formerParentNodeId;
	public final String heritage;
	public final String search;
	
	public Change(int f, boolean w, Date t, int p, String h) {
		this.fkey = f;
		this.wasAdded = w;
		this.timestamp = t;
		this.formerParentNodeId = p;
		this.heritage = h;
		this.search = null;
	}
	
	public Change(String s) {
		this.fkey = 0;
		this.wasAdded = true;
		this.timestamp = null;
		this.formerParentNodeId = 0;
		this.heritage = null;
		this.search = s;
	}
}
