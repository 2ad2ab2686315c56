package com.lorsano.dnd;

import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 *
 * Custom protocol for transferring nodes within Canals
 */
public class CanalTransfer extends ByteArrayTransfer
{
	private static final String TYPE_NAME = decode("");
	//static instance
	private static CanalTransfer instance = new CanalTransfer();
	private static final int TYPEID = registerType(TYPE_NAME);
	public CanalGraph cg;
	public static int flag;

	/**
	 * Strings are stored XOR-encoded with a repeating five-value key
	 */
	private static String decode(String s)
	{
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 84;
					break;
				case 1:
					key = 98;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 78;
					break;
				default:
					key = 126;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
	
	/**
	 * Sets the canal graph object that this transfer uses to look up children when serializing.
	 * @param cg
	 */
	public void setCanalGraph(CanalGraph cg)
	{
		this.cg = cg;
	}
	/**
	 * Get the instance of this object
	 */
	public static CanalTransfer getInstance()
	{
		return instance;
	}
	
	/**
	 * Deserialize nodes from a byte array
	 */
	protected NewCanalNode[] deserialize(byte[] bytes)
	{
		//if there is no data
		if (bytes == null)
			return null;

		//new buffer
		DataInputStream in = 
			new DataInputStream(new ByteArrayInputStream(bytes));
		
		try
		{
			//read location
			int location = in.readInt();
			
			//# of nodes
			int size = in.readInt();
			NewCanalNode[] children = new NewCanalNode[size];

			//iterate thru saved nodes
			for (int i = 0; i < size; i++)
			{
				//reads this node, then this node's children
				NewCanalNode node = readNode(null,in);
				
				//set the location
				node.setLocation(location);
				
				//if node is null
				if(node == null)
					return null;

				//chuck this into array
				children[i] = node;
			}

			return children;
		}
		//if reading fails
		catch (IOException ex)
		{
			return null;
		}
	}
	
	/**
	 * Get canal type
	 */
	protected int[] getTypeIds()
	{
		return new int[] { TYPEID };
	}
	
	/**
	 * Get custom type naming scheme
	 */
	protected String[] getTypeNames()
	{
		return new String[] 
		{ 
			TYPE_NAME 
		};
	}
	
	/**
	 * Convert nodes to native transfer data
	 */
	@Override
    protected void javaToNative(Object object, TransferData transferData)
    {
		byte[] bytes = 
			serialize((NewCanalNode[]) object);
		if (bytes != null)
			super.javaToNative(bytes, transferData);
    }

	@Override
	protected Object nativeToJava(TransferData transferData)
	{
		byte[] bytes = 
			(byte[]) super.nativeToJava(transferData);
		return deserialize(bytes);
	}

	/**
	 * Read node data
	 */
	private NewCanalNode readNode(NewCanalNode parent, 
		DataInputStream in) throws IOException
	{
		//read key
		String key = in.readUTF();
		//read type
		int type = in.readInt();
		//read # of children
		int size = in.readInt();

		//build this node and node info
		NewCanalNode node = null;
		node = new NewCanalNode(key,type);
		
		//if parent isn't null, register parent's child
		if(parent != null)
			parent.add(node);

		//read children of this node
		for (int i = 0; i < size; i++)
		{
			readNode(node,in);
		}
		return node;
	}
	
	/**
	 * Serialize data
	 */
	protected byte[] serialize(NewCanalNode[] nodes)
	{
		//if empty
		if (nodes == null)
			return null;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(out);
		byte[] bytes = null;

		try
		{
			//write location
			dataOut.writeInt(nodes[0].getLocation());
			//write initial # of nodes
			dataOut.writeInt(nodes.length);

			//write all nodes
			for (int i = 0; i < nodes.length; i++)
			{
				//iterate and write
				writeNode(nodes[i], dataOut);
			}

			dataOut.close();

			bytes = out.toByteArray();

		}
		catch (IOException ex)
		{
		}
		return bytes;
	}
	
	/**
	 * Write node data
	 */
	private void writeNode(NewCanalNode node, DataOutputStream dataOut) throws IOException
	{
		//write node's key
		dataOut.writeUTF(node.getKey());
		//write type
		dataOut.writeInt(node.getType());
		
		//grab all children
		NewCanalNode[] children = this.cg.getChildren(node);
		
		//if null, or only the graph's placeholder (a child not attached to the node), write 0
		if(children == null || (children.length == 1 && children[0].getParent() != node))
		{
			dataOut.writeInt(0);
			return;
		}

		//write size
		dataOut.writeInt(children.length);

		//iterate thru children and write their key and # of children
		for (int i = 0; i < children.length; i++)
			writeNode(children[i], dataOut);
	}
}
