/*
 * Stores a font as a name, a height and a style, so the description can go through Java
 * serialization; the constructor sets all three fields.
 */
package com.lorsano.baseobjects;

import java.io.Serializable;

public class SerlializableFont implements Serializable {

	/**
	 * A fixed serialVersionUID lets streams written earlier still be read as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 3256438088619276597L;
	private int height;
	private String name;
	private int style;
	
	public SerlializableFont(String fontName, int height, int style){
		this.name = fontName;
		this.height = height;
		this.style = style;
		
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

}
