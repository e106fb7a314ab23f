/*
 * Turns a blog's page into Posts: it finds the RSS feed the page announces, fetches that feed as
 * XML and maps each item. Both requests run on the calling thread before the Observable is built.
 */
package elbelor.com.blogreader.network;

import elbelor.com.blogreader.domain.Post;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PostLoader {
    public Observable<Post> getPostList(String link) {
        List<Post> posts = new ArrayList<>();
        try {
            // Only the first announcing link counts; absUrl resolves relative hrefs, so ../a on a
            // page at /home/ gives /a on the same host.
            Element feed = Jsoup.connect(link).get().selectFirst("link[rel=alternate][type=application/rss+xml]");
            if (feed != null) {
                for (Element item : Jsoup.connect(feed.absUrl("href")).parser(Parser.xmlParser()).get().select("item")) {
                    // Absent tags give empty strings; content|encoded selects the namespaced
                    // content:encoded tag.
                    posts.add(new Post(item.select("link").text(), item.select("title").text(), item.select("pubDate").text(),
                            item.select("author").text(), item.select("description").text(), item.select("content|encoded").text()));
                }
            }
        } catch (IOException e) {
            // Then there are no posts.
        }
        return Observable.from(posts);
    }
}
