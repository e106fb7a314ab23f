package com.prof.rssparser;

import java.util.HashMap;
import java.util.Map;

// Part of the RSS parser stand-in (see Parser): a feed item's tags.
public class Article {
    final Map<String, String> tags = new HashMap<>();

    public String getTitle() { return tags.get("title"); }

    public String getLink() { return tags.get("link"); }

    public String getPubDate() { return tags.get("pubDate"); }

    public String getAuthor() { return tags.get("author"); }

    public String getDescription() { return tags.get("description"); }

    public String getContent() { return tags.get("content:encoded"); }
}
