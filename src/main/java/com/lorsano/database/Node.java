/*
 * Mutable holder for a node's name and parent id, built by FeedTree.getNode from one query row.
 * Its fields are package-visible as well as settable.
 */
package com.lorsano.database;

public class Node
{
    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getParent()
    {
        return this.parent;
    }

    public void setParent(int parent)
    {
        this.parent = parent;
    }

    String name;
    int parent;

    public Node(String name, int parent)
    {
        this.name = name;
        this.parent = parent;
    }
}
