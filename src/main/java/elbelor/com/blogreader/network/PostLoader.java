package elbelor.com.blogreader.network;

import elbelor.com.blogreader.domain.Post;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Fallback for a blog link that is not a feed: reads the page, follows the RSS feed it announces and
 * gives that feed's items. A page that can't be read or announces no feed gives no posts.
 */
public class PostLoader {
    public Observable<Post> getPostList(String link) {
        try {
            Element feed = Jsoup.connect(link).get().selectFirst("link[rel=alternate][type=application/rss+xml]");
            if (feed == null) {
                return Observable.empty();
            }
            List<Post> posts = new ArrayList<>();
            for (Element item : Jsoup.connect(feed.absUrl("href")).parser(Parser.xmlParser()).get().select("item")) {
                posts.add(new Post(item.select("link").text(), item.select("title").text(), item.select("pubDate").text(),
                        item.select("author").text(), item.select("description").text(), item.select("content|encoded").text()));
            }
            return Observable.from(posts);
        } catch (IOException e) {
            return Observable.empty();
        }
    }
}
