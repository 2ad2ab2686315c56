/*
 * Holds two static flags shared by every drag listener; CanalDragListener.dragFinished skips
 * removing dragged nodes from their parents when either is true, then resets both to false.
 */
package com.lorsano.dnd;

public class DNDController 
{
	private static boolean fromOutIntoZoo = false;
	private static boolean ZooIntoOut = false;
	
	public static boolean getFromOutIntoZoo()
	{
		return fromOutIntoZoo;
	}
	
	public static void setFromOutIntoZoo(boolean onOff)
	{
		fromOutIntoZoo = onOff;
	}

	public static boolean isZooIntoOut() {
		return ZooIntoOut;
	}

	public static void setZooIntoOut(boolean zooIntoOut) 
	{
		ZooIntoOut = zooIntoOut;
	}
}
