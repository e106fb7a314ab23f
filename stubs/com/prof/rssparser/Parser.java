package com.prof.rssparser;

import android.os.AsyncTask;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Stand-in for the RSS parser library, which no registry serves: downloads the link in the
 * background, reads the RSS items and tells the listener on the main thread, onError() when the
 * download fails or the document is not RSS.
 */
public class Parser extends AsyncTask<String, Void, ArrayList<Article>> {
    private OnTaskCompleted onComplete;

    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<Article> list);

        void onError();
    }

    public void onFinish(OnTaskCompleted onComplete) {
        this.onComplete = onComplete;
    }

    @Override
    protected ArrayList<Article> doInBackground(String... links) {
        try (InputStream in = new URL(links[0]).openStream()) {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(in, null);
            ArrayList<Article> list = new ArrayList<>();
            Article article = null;
            for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = xml.getName();
                if (xml.getDepth() == 1 && !name.equals("rss")) {
                    return null;
                }
                if (name.equals("item")) {
                    article = new Article();
                    list.add(article);
                } else if (article != null) {
                    switch (name) {
                        case "title": article.title = xml.nextText(); break;
                        case "link": article.link = xml.nextText(); break;
                        case "pubDate": article.pubDate = xml.nextText(); break;
                        case "author": article.author = xml.nextText(); break;
                        case "description": article.description = xml.nextText(); break;
                        case "content:encoded": article.content = xml.nextText(); break;
                    }
                }
            }
            return list;
        } catch (IOException | XmlPullParserException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Article> list) {
        if (list == null) {
            onComplete.onError();
        } else {
            onComplete.onTaskCompleted(list);
        }
    }
}
