package ch.elrevio.feedPlayer;

/**
 * One item of the news feed. The description holds the URL of the article's page and the link the
 * URL of its image.
 */
public class XMLEntry {
	/**
	 * The fields start empty, so a getter returns "" rather than null for an element the item
	 * lacks.
	 */
	private String title = "";
	private String description = "";
	private String link = "";
	private String pubDate = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}
}
