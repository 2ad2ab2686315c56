package com.lorsano.mediaminder;

import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable setup of a watch: two graphs plus options set through setters. Flags start false
 * and numbers at zero until set.
 */
public class SerialMediaMinder implements Serializable
{
	/**
	 * Changing this stops previously saved instances from being read back.
	 */
	private static final long serialVersionUID = 3465168977940785343L;

	/**
	 * Index 0 holds the source graph and index 1 the keyword graph, in constructor order. The
	 * keyword getters read index 1, so a list of fewer than two graphs given to setGraphs makes
	 * them throw IndexOutOfBoundsException.
	 */
	private ArrayList graphs = new ArrayList();
    
    private String name;

    private boolean ftpupload;
    
    private boolean inTitle;
    
    private boolean inDesc;
    
    private boolean inBody;
    
    private boolean matchCase;
    
    private boolean regex;
    
    private boolean matchallkeywords;
    
    private boolean hourly;
    
    private boolean contin;
    
    private boolean daily;
    private boolean filter;
	private boolean other;
    
    private boolean oneoff;
    
    private boolean transform;
    
    private long searchFreq;
    
    private double ignoreolderwhen;
    /**
     * Separate from the graphs list and null until setGraph; the keyword getters never read it.
     */
    private CanalGraph graph;
    
    private String xsltfilename;

    

    /**
     * The array is sized to the list, so toArray fills it in place instead of allocating another.
     */
    public String[] getKeywordLabels()
    {
        ArrayList leafLabels = CanalContentProvider.collectLeafLabels(((CanalGraph) graphs.get(1)).getTop());
        String[] keys = new String[leafLabels.size()];
        leafLabels.toArray(keys);
        return keys;
        
    }

    /**
     * Returns the nodes as listDepthFirstNodes lists them from the keyword graph's top, in that
     * order.
     */
    public NewCanalNode[] getKeywordNodes()
    {
        ArrayList leaves = CanalContentProvider.listDepthFirstNodes(((CanalGraph) graphs.get(1)).getTop());
        NewCanalNode[] keys = new NewCanalNode[leaves.size()];
        leaves.toArray(keys);
        return keys;
    }

    public boolean isFilter()
    {
        return filter;
    }

    public double getIgnoreOlderWhen()
    {
        return ignoreolderwhen;
    }

    public boolean isInBody()
    {
        return inBody;
    }

    public boolean isInDesc()
    {
        return inDesc;
    }

    public boolean isInTitle()
    {
        return inTitle;
    }

    public boolean isMatchAllKeywords()
    {
        return matchallkeywords;
    }

    public boolean isMatchCase()
    {
        return matchCase;
    }

    public String getName()
    {
        return name;
    }

    public boolean isRegex()
    {
        return regex;
    }

    /**
     * Argument order fixes the list indexes the keyword getters rely on.
     */
    public SerialMediaMinder(CanalGraph sourcetree, CanalGraph keywordtree)
    {
        graphs.add(sourcetree);
        graphs.add(keywordtree);
    }

    /**
     * @return Returns the graphs.
     */
    public ArrayList getGraphs() {
        return graphs;
    }

    /**
     * @param graphs The graphs to set.
     */
    public void setGraphs(ArrayList graphs) {
        // Keeps the caller's list itself, so later changes to it show through here.
        this.graphs = graphs;
    }

    public void setFilter(boolean filter)
    {
        this.filter =  filter;
    }

    public void setIgnoreOlderWhen(double ignoreolderwhen)
    {
        this.ignoreolderwhen = ignoreolderwhen;
    }

    public void setInBody(boolean inBody)
    {
        this.inBody = inBody;
    }

    public void setInDesc(boolean inDesc)
    {
        this.inDesc = inDesc;
    }

    public void setInTitle(boolean inTitle)
    {
        this.inTitle = inTitle;
    }

    public void setMatchAllKeywords(boolean matchallkeywords)
    {
        this.matchallkeywords = matchallkeywords;
        
    }

    public void setMatchCase(boolean matchcase)
    {
        this.matchCase = matchcase;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setRegex(boolean regex)
    {
        this.regex = regex;
    }

	/**
	 * @return Returns the other.
	 */
	public boolean isOther() {
		return other;
	}

	/**
	 * @param other The other to set.
	 */
	public void setOther(boolean other) {
		this.other = other;
	}

	/**
	 * @return Returns the searchFreq.
	 */
	public long getSearchFreq() {
		return searchFreq;
	}

	/**
	 * @param searchFreq The searchFreq to set.
	 */
	public void setSearchFreq(long searchFreq) {
		this.searchFreq = searchFreq;
	}

	/**
	 * @return Returns the oneoff.
	 */
	public boolean isOneOff() {
		return oneoff;
	}

	/**
	 * @param oneoff The oneoff to set.
	 */
	public void setOneOff(boolean oneoff) {
		this.oneoff = oneoff;
	}

	/**
	 * @return Returns the contin.
	 */
	public boolean isContin() {
		return contin;
	}

	/**
	 * @param contin The contin to set.
	 */
	public void setContin(boolean contin) {
		this.contin = contin;
	}

	/**
	 * @return Returns the daily.
	 */
	public boolean isDaily() {
		return daily;
	}

	/**
	 * @param daily The daily to set.
	 */
	public void setDaily(boolean daily) {
		this.daily = daily;
	}

	/**
	 * @return Returns the hourly.
	 */
	public boolean isHourly() {
		return hourly;
	}

	/**
	 * @param hourly The hourly to set.
	 */
	public void setHourly(boolean hourly) {
		this.hourly = hourly;
	}

	/**
	 * @return Returns the graph.
	 */
	public CanalGraph getGraph() {
		return graph;
	}

	/**
	 * @param graph The graph to set.
	 */
	public void setGraph(CanalGraph graph) {
		this.graph = graph;
	}
	/**
	 * @return Returns the ftpupload.
	 */
	public boolean isFtpupload() {
		return ftpupload;
	}
	/**
	 * @param ftpupload The ftpupload to set.
	 */
	public void setFtpupload(boolean ftpupload) {
		this.ftpupload = ftpupload;
	}
	/**
	 * @return Returns the xsltfilename.
	 */
	public String getXsltfilename() {
		return xsltfilename;
	}
	/**
	 * @param xsltfilename The xsltfilename to set.
	 */
	public void setXsltfilename(String xsltfilename) {
		this.xsltfilename = xsltfilename;
	}
	

	/**
	 * @return Returns the transform.
	 */
	public boolean isTransform() {
		return transform;
	}
	/**
	 * @param transform The transform to set.
	 */
	public void setTransform(boolean transform) {
		this.transform = transform;
	}
}
