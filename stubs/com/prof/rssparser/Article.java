package com.prof.rssparser;

// Part of the stand-in for the RSS parser library (see Parser): one item of a feed.
public class Article {
    String title;
    String link;
    String pubDate;
    String author;
    String description;
    String content;

    public String getTitle() { return title; }

    public String getLink() { return link; }

    public String getPubDate() { return pubDate; }

    public String getAuthor() { return author; }

    public String getDescription() { return description; }

    public String getContent() { return content; }
}
