package elbelor.com.blogreader.domain;

/**
 * A blog the user keeps; stored by the greenDAO BlogDao, whose columns follow the constructor.
 */
public class Blog {
    private Long id;
    private String title;
    private String link;
    private Long lastPostTime;

    public Blog() {
    }

    public Blog(Long id, String title, String link, Long lastPostTime) {
        this.id = id;
        this.title = title;
        this.link = link;
        this.lastPostTime = lastPostTime;
    }

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getLink() { return link; }

    public void setLink(String link) { this.link = link; }

    public Long getLastPostTime() { return lastPostTime; }

    public void setLastPostTime(Long lastPostTime) { this.lastPostTime = lastPostTime; }
}
