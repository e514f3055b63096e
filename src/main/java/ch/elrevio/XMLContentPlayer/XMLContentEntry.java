/*
 * Holds the fields of one spectacle as a parser sets them. Each plain string setter overwrites the
 * field, so a repeated element keeps only its last value. Images and dates are appended in the
 * order they are added, and duplicates are kept.
 */
package ch.elrevio.XMLContentPlayer;

import java.util.ArrayList;

/**
 * One spectacle of the content XML, filled by ParserXMLContentHandler; images and dates repeat,
 * so they are kept as lists.
 */
public class XMLContentEntry {
	private String title;
	private String subTitle;
	private String type;
	private String description;
	private String description2;
	private String description3;
	private String color;
	private String mainImage;
	private String bannerImage;
	private String videoUrl;
	/**
	 * Created with the entry, so addImage never meets a null list.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	/**
	 * Created with the entry like images, so addDate can be called before any other setter.
	 */
	private ArrayList<String> dates = new ArrayList<String>();

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDescription2(String description2) {
		this.description2 = description2;
	}

	public void setDescription3(String description3) {
		this.description3 = description3;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setMainImage(String mainImage) {
		this.mainImage = mainImage;
	}

	public void setBannerImage(String bannerImage) {
		this.bannerImage = bannerImage;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void addImage(String image) {
		images.add(image);
	}

	public void addDate(String date) {
		dates.add(date);
	}
}
