/*
 * Singleton SWT byte-array transfer that moves NewCanalNode arrays and their subtrees, and the
 * type WizardSearchDropAdapter checks in validateDrop. Its wire format and logic match
 * WizardSearchTransfer: a root count, then preorder records of UTF key, int type and child count.
 * Serializing reads children through the CanalGraph given to setCg, so that graph must be set
 * before a drag converts data. Deserializing builds new nodes, not references to the originals,
 * and links children with NewCanalNode.add.
 */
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

public class WizardTransfer extends ByteArrayTransfer
{

    private static WizardTransfer instance;
    private static final String TYPE_NAME = "";
    private static final int TYPEID;
    private CanalGraph cg;

    static {
        instance = new WizardTransfer();
        // Runs once when the class loads; every getTypeIds call returns this id.
        TYPEID = registerType(TYPE_NAME);
    }

    public static WizardTransfer getInstance()
    {
        return instance;
    }

    private WizardTransfer()
    {
    }

    public void setCg(CanalGraph cg)
    {
        this.cg = cg;
    }

    protected NewCanalNode[] deserializeNodes(byte[] bytes)
    {
        DataInputStream ds = new DataInputStream(new ByteArrayInputStream(bytes));
        try
        {
            // A truncated or malformed stream throws IOException, and the method then returns
            // null, never a partly filled array.
            int count = ds.readInt();
            NewCanalNode[] nodes = new NewCanalNode[count];
            for (int j = 0; j < count; j++)
            {
                NewCanalNode canalNode = readNode(null, ds);
                if (canalNode == null)
                    return null;
                nodes[j] = canalNode;
            }
            return nodes;
        }
        catch (IOException ioe)
        {
            return null;
        }
    }

    protected int[] getTypeIds()
    {
        int ids[] = {
            TYPEID
        };
        return ids;
    }

    protected String[] getTypeNames()
    {
        String names[] = {
            TYPE_NAME
        };
        return names;
    }

    protected void javaToNative(Object o, TransferData transferData)
    {
        byte bytes[] = serializeNodes((NewCanalNode[]) o);
        // If serializeNodes failed it returns null, and then nothing is handed to the native
        // transfer.
        if (bytes != null)
            super.javaToNative(bytes, transferData);
    }

    protected Object nativeToJava(TransferData transferData)
    {
        byte bytes[] = (byte[]) super.nativeToJava(transferData);
        return deserializeNodes(bytes);
    }

    /**
     * Rebuilds one node, then its numChildren subtrees in order, attaching each to the node just
     * made. The top-level call passes null, so roots get no parent.
     */
    private NewCanalNode readNode(NewCanalNode canalNode, DataInputStream dis) throws IOException
    {
        String key = dis.readUTF();
        int type = dis.readInt();
        int numChildren = dis.readInt();
        NewCanalNode child = new NewCanalNode(key, type);
        if (canalNode != null)
            canalNode.add(child);
        for (int i = 0; i < numChildren; i++)
            readNode(child, dis);

        return child;
    }

    protected byte[] serializeNodes(NewCanalNode[] nodes)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bos);
        byte result[] = null;
        try
        {
            // Writing the count first lets deserializeNodes size its array before reading, e.g. a
            // count of 2 gives a two-slot array filled by two readNode calls.
            ds.writeInt(nodes.length);
            for (int i = 0; i < nodes.length; i++)
            {
                writeNode(nodes[i], ds);
            }
            // Closing flushes the data stream before the bytes are taken from bos.
            ds.close();
            result = bos.toByteArray();
            return result;
        }
        catch (IOException e)
        {
        }
        return result;
    }

    private void writeNode(NewCanalNode node, DataOutputStream ds) throws IOException
    {
        ds.writeUTF(node.getKey());
        ds.writeInt(node.getType());
        // The subtree comes from cg, so nodes that the graph gives no children for are sent as
        // leaves with a child count of zero.
        NewCanalNode[] children = cg.getChildren(node);
        if (children == null)
        {
            ds.writeInt(0);
            return;
        }
        ds.writeInt(children.length);

        for (int i = 0; i < children.length; i++)
        {
            writeNode(children[i], ds);
        }
    }

}
