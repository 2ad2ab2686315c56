package com.lorsano.newtreemodel;

import java.io.Serializable;
import java.text.Collator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree node identified by a key, with a type and attached data.
 */
public class NewCanalNode extends DefaultMutableTreeNode implements Serializable, Comparable   {
    private static final long serialVersionUID = 3257291331100685369L;
	private int type = 0;
    private boolean on;
    private String key;
    private String data;
    private String lineage;
    private boolean checked = false;
    private long date = 0;
    private int location = 0;
    private final int BEFORE = -1;
    private final int EQUAL = 0;
    private final int AFTER = 1;
    private String description = "";
    private String xmlsource = "";
    
    static Collator myCollator = Collator.getInstance();
	 public static boolean flag;
	 public static boolean flowFlag;
	 public static boolean guardFlag;

	 public boolean isChildOf(NewCanalNode c) {
		 TreeNode pnode = this.getParent();
		 if(pnode != null && pnode.equals(c)) {
			 return true;
		 }
		 return false;
	 }
    /**
     * Convert node to a string
     */
    public String toString() {
    	return key;
    }
    
    
    /**
     * Orders nodes by type, then by key using the collator.
	 * 
     * @param o
     * @return int
     */
    public int compareTo(Object o) {
    	NewCanalNode cn;
	
    	if(this == o) {
    		return 0;
    	}
    	
    	cn = (NewCanalNode) o;
    	
    		int ctype = cn.type;
    		int ptype = this.type;
	    	if(ptype > ctype) {
	    		return 1;
	    	}
	    	if(ptype < ctype) {
	    		return -1;
	    	}
	    	return myCollator.compare(cn.key,this.key) * -1 ;
	}
    
    /**
     * Compute a hash code for the label
     * @return integer
     */
    public int hashCode() {
    	return key.hashCode();
    }
    /**
     * Nodes are equal when both have equal, non-null parents and the same key.
     * @param o
     * @return true if equal else false
     */
    public boolean equals(Object o){
	   if(this == o) {
		   return true;
	   }
       if ( !(o instanceof NewCanalNode) )
         return false;
       
       NewCanalNode oNode = (NewCanalNode)o;
       TreeNode parentNode = this.getParent();
       TreeNode oParentNode  = oNode.getParent();
       
       if (parentNode == null) return false;
       if (oParentNode == null) return false;
       if(!parentNode.equals(oParentNode)) return false;
       if(oNode.key.equals(this.key)) return true;
       return false;
    }
    /**
     * Set node key
     */
    public void setKey(String s) {
    	key = s;
    }
    /**
     * Make
     * @param key
     * @param type
     */
	public NewCanalNode(String key, int type) {
		
		this.type = type;
		this.key = key;
	}
	/**
	 * Make node with a key
	 * @param key
	 */
	public NewCanalNode(String key) {
		boolean graphFlag = CanalGraph.opaqueFlag;
		this.key = key;
		if(flag) { 
			CanalGraph.opaqueFlag = !graphFlag;
		}
	}
	/**
	 * Make node with type and data
	 * @param key
	 * @param type
	 * @param data
	 */
	public NewCanalNode(String key, int type, String data) {
		this.type = type;
		this.key = key;
		this.data = data;
		if(CanalGraph.opaqueFlag) {
			flag = !flag;
		}
	}
	/**
	 * Get node type
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	/**
	 * Get node key
	 * @return the key
	 */
	public String getKey() {
		return key;
	}
	/**
	 * Set type
	 * @param i
	 */
	public void setType(int i) {
		type = i;
	}
	/**
	 * Get node data
	 * @return string
	 */
	public String getData() {
		return data;
	}
	/**
	 * Set node data
	 * @param data
	 */
	public void setData(String data) {
		this.data = data;
	}
	/**** 
	 * Set data as text
	 * @param data
	 */
	public void setDataText(String data) {
		this.data = data;
	}
	
	/**** 
	 * Get lineage
	 * @return the lineage
	 */
	public String getLineage() {
		return lineage;
	}
	/**** 
	 * Set lineage
	 * @param lineage
	 */
	public void setLineage(String lineage) {
		this.lineage = lineage;
	}
	/*****
	 * Get date
	 * @return the date
	 */
	public long getDate() {
		return date;
	}
	/*****
	 * Set date
	 * @param date - the date to set
	 */
	public void setDate(long date) {
		this.date = date;
	}
	/*****
	 * Get location
	 *
	 * @return the location
	 */
	public int getLocation() {
		return location;
	}
	/**
	 * @param location the location to set
	 */
	public void setLocation(int location) {
		this.location = location;
	}
	/**
	 * is node checked?
	 * @return the checked
	 */
	public boolean isChecked() {
		return checked;
	}
	/**
	 * Set checked state
	 * @param checked the checked to set
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Get description
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * Set description
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the on
	 */
	public boolean isOn() {
		return on;
	}
	/**
	 * @param on the on to set
	 */
	public void setOn(boolean on) {
		this.on = on;
	}
	/**
	 * @return the xmlsource
	 */
	public String getXmlsource() {
		return xmlsource;
	}
	/**
	 * @param xmlsource the xmlsource to set
	 */
	public void setXmlsource(String xmlsource) {
		this.xmlsource = xmlsource;
	}
}
