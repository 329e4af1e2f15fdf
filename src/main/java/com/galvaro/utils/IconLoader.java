/*
 * Resolves an image name through this class's class loader and wraps the resource URL it finds in
 * a Swing ImageIcon.
 */
package com.galvaro.utils;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads icons from the class path.
 */
public class IconLoader {

	/**
	 * @param name the class-path resource of the image.
	 * @return the image, or null if there is no such resource.
	 */
	public static ImageIcon load(String name) {
		URL url = IconLoader.class.getClassLoader().getResource(name);
		// A missing resource gives null rather than an icon, so callers must check the result.
		if (url == null) {
			return null;
		}
		return new ImageIcon(url);
	}

}
