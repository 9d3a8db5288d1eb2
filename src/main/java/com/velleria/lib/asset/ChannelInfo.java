/*
 * Holds one animation channel's name, parent joint index, flag bits and value offset.
 */
package com.velleria.lib.asset;

final class ChannelInfo
{
	public String name;
	public int parent;
	public int flags;
	public int offset;
}
