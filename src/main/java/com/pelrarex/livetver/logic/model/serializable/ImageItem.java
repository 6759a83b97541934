package com.pelrarex.livetver.logic.model.serializable;

import java.io.Serializable;

/**
 * One picture of a gallery bucket: the path of the image file.
 */
public class ImageItem implements Serializable {
	public String imagePath;
}
