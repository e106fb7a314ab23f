package elbelor.com.blogreader.domain;

/**
 * A post of a feed; bookmarked posts are stored by the greenDAO PostDao with the link as key. saved is
 * not a column.
 */
public class Post {
    private String link;
    private String title;
    private String date;
    private String author;
    private String description;
    private String content;
    private boolean saved;

    public Post() {
    }

    public Post(String link, String title, String date, String author, String description, String content) {
        this.link = link;
        this.title = title;
        this.date = date;
        this.author = author;
        this.description = description;
        this.content = content;
    }

    public String getLink() { return link; }

    public void setLink(String link) { this.link = link; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public String getAuthor() { return author; }

    public void setAuthor(String author) { this.author = author; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public boolean isSaved() { return saved; }

    public void setSaved(boolean saved) { this.saved = saved; }
}
